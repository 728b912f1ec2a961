package cn.norrovia;

import static org.junit.Assert.assertEquals;

import cn.norrovia.utils.ULTool;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ULToolTest {

    private static Set<String> draws(String values, String weights) {
        Set<String> picked = new HashSet<>();
        // Collects the distinct picks over 200 draws, enough for each value with a chance to
        // appear.
        for (int i = 0; i < 200; i++) {
            picked.add(ULTool.getProbabilityParamBySplit(values, weights, "\\|"));
        }
        return picked;
    }

    @Test
    public void placementsArePickedByTheirWeights() {
        // When one weight is positive and the others are 0, only that value is ever picked.
        assertEquals(Set.of("b"), draws("a|b|c", "0|5|0"));
        // No weights, or not one for each value: every value has a chance.
        assertEquals(Set.of("a", "b", "c"), draws("a|b|c", ""));
        assertEquals(Set.of("a", "b", "c"), draws("a|b|c", "0|5"));
        // Weights that are all zero or not numbers leave every value a chance too.
        assertEquals(Set.of("a", "b"), draws("a|b", "x|0"));
    }
}
