package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * Serves native ads by group. A group's placement ids ("|"-separated, under the group id in the
 * parameter list) are picked by the weights under the same key in the probability list. Each
 * placement has one item, made through the provider, which loads one ad per request. The ad
 * answered last for a group is that group's item in use until it is polled.
 */
public class ULNativeAdvItemCacher {
    private static final String TAG = "ULNativeAdvItemCacher";

    /** Response item -> placement id it was loaded from, sent along with the ad's reports. */
    public HashMap<Object, String> nativeItemParamsMap = new HashMap<>();

    private final JsonObject parameterList;
    private final JsonObject probabilityList;
    private final ULINativeAdvItemProvider provider;
    private Activity activity;
    // placement id -> item
    private final HashMap<String, ULINativeAdvItem> itemMap = new HashMap<>();
    // group id -> response item in use
    private final HashMap<String, Object> usingItemMap = new HashMap<>();

    public interface CacheCallback {
        void onGetAdItem(JsonObject request, Object item);

        void onGetAdItemFailed(JsonObject request, Object item, Object error);
    }

    /** One load in flight; it travels with the load as its tag, so the answer finds its request. */
    private static class PendingRequest {
        final String groupId;
        final String placementId;
        final JsonObject request;
        final CacheCallback callback;
        final ULINativeAdvItem item;

        PendingRequest(String groupId, String placementId, JsonObject request, CacheCallback callback, ULINativeAdvItem item) {
            this.groupId = groupId;
            this.placementId = placementId;
            this.request = request;
            this.callback = callback;
            this.item = item;
        }
    }

    private final ULINativeAdvItemCallback itemCallback = new ULINativeAdvItemCallback() {
        @Override
        public void onLoadSuccess(Object requestTag, ULNativeAdvResponseDataItem response) {
            PendingRequest pending = (PendingRequest) requestTag;
            ULLog.i(TAG, "onLoadSuccess: group " + pending.groupId + ", placement " + pending.placementId);
            // The newest answer replaces the group's item in use. The replaced item's placement
            // entry is dropped, so the map holds only items in use.
            Object oldItem = usingItemMap.put(pending.groupId, response);
            if (oldItem != null) {
                nativeItemParamsMap.remove(oldItem);
            }
            nativeItemParamsMap.put(response, pending.placementId);
            pending.callback.onGetAdItem(pending.request, response);
        }

        @Override
        public void onLoadFailed(Object requestTag, Object error) {
            PendingRequest pending = (PendingRequest) requestTag;
            ULLog.e(TAG, "onLoadFailed: group " + pending.groupId + ", placement " + pending.placementId + ": " + error);
            // A failure leaves the group's item in use unchanged. The callback gets the
            // placement's item, not a response.
            pending.callback.onGetAdItemFailed(pending.request, pending.item, error);
        }
    };

    /**
     * baseAdvInfo is taken for the callers' sake; the placements come from parameterList and
     * probabilityList ({groupId: "id1|id2"} and {groupId: "w1|w2"}), either of which may be null.
     */
    public ULNativeAdvItemCacher(JsonObject baseAdvInfo, JsonObject parameterList, JsonObject probabilityList,
                                 ULINativeAdvItemProvider provider) {
        this.parameterList = parameterList;
        this.probabilityList = probabilityList;
        this.provider = provider;
    }

    /** Items made for another activity are dropped, so new ones are made with this one. */
    public void setActivity(Activity activity) {
        // Compared by identity, so passing the same activity again keeps the items.
        if (this.activity != activity) {
            itemMap.clear();
        }
        this.activity = activity;
    }

    public void getAdvItem(String groupId, JsonObject request, CacheCallback cb) {
        String placementId = "";
        if (groupId != null) {
            // For example, parameterList {"g1": "a|b"} with probabilityList {"g1": "1|3"} picks a
            // or b by those weights.
            String ids = ULTool.GetJsonVal(parameterList, groupId, "");
            if (!ids.isEmpty()) {
                placementId = ULTool.getProbabilityParamBySplit(ids,
                        ULTool.GetJsonVal(probabilityList, groupId, ""), "\\|");
            }
        }
        // A null group, a group missing from parameterList, or an empty pick fails at once with no
        // item.
        if (placementId.isEmpty()) {
            ULLog.e(TAG, "getAdvItem: no placement id for group " + groupId);
            cb.onGetAdItemFailed(request, null, "no native placement id for group " + groupId);
            return;
        }
        ULINativeAdvItem item = itemMap.get(placementId);
        // One item per placement, reused by later requests. Each load carries its own
        // PendingRequest, so overlapping loads keep their requests apart.
        if (item == null) {
            // Made with the activity last set, which is null before any setActivity call.
            item = provider.getItem(activity, placementId, itemCallback);
            itemMap.put(placementId, item);
        }
        ULLog.i(TAG, "getAdvItem: group " + groupId + " loads placement " + placementId);
        item.loadAd(new PendingRequest(groupId, placementId, request, cb, item));
    }

    /** Removes and returns the group's item in use, or null when there is none. */
    public Object pollUsingItem(String groupId) {
        // After polling, the cacher no longer tracks the item or its placement.
        Object item = usingItemMap.remove(groupId);
        if (item != null) {
            nativeItemParamsMap.remove(item);
        }
        return item;
    }
}
