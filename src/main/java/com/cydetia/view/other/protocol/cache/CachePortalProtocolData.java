/*
 * Keeps protocol data in a named cache store for each combination of company, portal, person and
 * company-info IDs. It holds the full list of known protocols, the list still to be shown for
 * agreement, the agree state, a force flag and a dialog version counter. Most keys join a prefixed
 * name with the four IDs of a ParamObject. The agree state key also embeds the dialog version, so
 * after increaseDialogVersion, readState falls back to STATE_NO until cacheState is called again.
 */
package com.cydetia.view.other.protocol.cache;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheDataBase;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.view.other.protocol.dto.ParamObject;

import java.util.List;
import java.util.Map;

/**
 * 门户协议的缓存
 */
public class CachePortalProtocolData extends CacheDataBase {

    // 标志位，是否同意门户角色协议
    public static final String STATE_YES = "STATE_YES";
    public static final String STATE_NO = "STATE_NO";


    // 门户角色协议弹框文本的缓存键
    public static final String PORTAL_PROTOCOL_DIALOG_TEXT_TITLE = "PORTAL_PROTOCOL_DIALOG_TEXT_TITLE";
    public static final String PORTAL_PROTOCOL_DIALOG_TEXT_PART_START = "PORTAL_PROTOCOL_DIALOG_TEXT_PART_START";
    public static final String PORTAL_PROTOCOL_DIALOG_TEXT_PART_END = "PORTAL_PROTOCOL_DIALOG_TEXT_PART_END";

    private static final String PORTAL_PROTOCOL_KEY_PREFIX = "PORTAL_PROTOCOL_KEY_PREFIX";

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static CachePortalProtocolData INSTANCE;

    @Override
    public String getSpName() {
        // Name of the backing store used by the base cache class, formed by adding a suffix to the
        // shared app-data name.
        return BaseConstant.CACHE_APP_DATA + "_PORTAL_PROTOCOL";
    }

    private CachePortalProtocolData() {

    }

    public static synchronized CachePortalProtocolData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CachePortalProtocolData();
        }
        return INSTANCE;
    }

    /**
     * Joins key with the four IDs of paramObject through the underline helper; paramObject must
     * not be null.
     */
    private String makeupPortalProtocolCacheKey(String key, ParamObject paramObject) {
        return StringUtil.makeupStringWithUnderline(key, paramObject.getCompanyID(),
                paramObject.getPortalID(), paramObject.getPersonID(), paramObject.getCompanyInfoID());
    }

    private String makeupKeyPrefix(String key) {
        return StringUtil.makeupStringWithUnderline(PORTAL_PROTOCOL_KEY_PREFIX, key);
    }

    /**
     * <p>Description: 根据参数对象，缓存最近一次请求的门户或个人拥有的协议清单</p>
     */
    private void cachePortalProtocolJsonData(String value, ParamObject paramObject,
                                             boolean immediatelyValid) {
        // immediatelyValid chooses between the list to show now (JSON_DATA_SHOW) and the full
        // known list (JSON_DATA); readPortalProtocolJsonData builds the same keys.
        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix(immediatelyValid ? "JSON_DATA_SHOW"
                : "JSON_DATA"), paramObject);
        keep(key, value);
    }

    /**
     * <p>Description: 根据门户或个人，缓存从接口获取来的门户或个人拥有的协议清单</p>
     *
     * @param agLists     门户或个人拥有的协议清单
     */
    public void cacheAndReplaceProtocolJsonData(List<Map<String, Object>> agLists,
                                                ParamObject paramObject) {
        // Only the full list, not the show list, decides whether this is the first fetch.
        String cacheJsonData = readPortalProtocolJsonData(paramObject, false);
        // On the first fetch the whole incoming list becomes both the full list and the list to
        // show.
        if (cacheJsonData == null) {// 没有缓存的数据,则所有同意清单都是需要立即去同意的
            cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, true);
            cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, false);

            return;
        }
        // 缓存中的清单
        List<Map<String, Object>> localAgLists = JSONUtil.parseJSON(cacheJsonData, List.class);
        // 与接口清单融合后的清单
        List<Map<String, Object>> inValidAgLists = mergeList(localAgLists, agLists);
        // 更新原数据
        cachePortalProtocolJsonData(JSONUtil.toJSON(inValidAgLists), paramObject, false);
        // 是否有协议被删除（版本为-1）
        boolean hasImmediatelyValid = false;

        int size = agLists.size();
        // Walks backwards so a removal does not shift entries still to be checked. It strips
        // deleted protocols from the caller's agLists itself, after the merge above has already
        // used them.
        for (int i = size - 1; i >= 0; i--) {
            Map<String, Object> remoteAgMap = agLists.get(i);
            String remoteVersion = (String) remoteAgMap.get("version");
            if ("-1".equals(remoteVersion)) {
                agLists.remove(remoteAgMap);
                hasImmediatelyValid = true;
            }
        }
        // When any protocol was deleted, the whole merged list is shown again rather than only the
        // changes.
        if (hasImmediatelyValid) {
            cachePortalProtocolJsonData(JSONUtil.toJSON(inValidAgLists), paramObject, true);
            return;
        }
        // Also true when no state is stored for the current dialog version, because STATE_NO is
        // the default.
        if (STATE_NO.equals(readState(paramObject))) {// 上次点击了不同意
            // 查询出上次点击不同意的协议的缓存显示数据
            String jsonData = readPortalProtocolJsonData(paramObject, true);
            List<Map<String, Object>> temList = JSONUtil.parseJSON(jsonData, List.class);
            // Keeps the protocols refused last time and adds or replaces them with the ones
            // changed in this fetch.
            temList = mergeList(temList, agLists);
            cachePortalProtocolJsonData(JSONUtil.toJSON(temList), paramObject, true);
        } else {
            // After agreement, only the protocols changed in this fetch need to be shown.
            cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, true);
        }
    }

    /**
     * <p>Description: 根据原始清单与变化清单进行融合且去掉无效的项</p>
     *
     * @param src  原始清单
     * @param item 变化清单
     */
    private List<Map<String, Object>> mergeList(List<Map<String, Object>> src,
                                                List<Map<String, Object>> item) {
        // Entries match by their id string. For each item, the first src entry with that id is
        // removed, then the item is appended unless its version is "-1". Example: src [a v1, b v1]
        // and item [a v2, b v-1, c v1] give [a v2, c v1].
        int itemSize = item.size();
        for (int i = 0; i < itemSize; i++) {
            Map<String, Object> remoteAgMap = item.get(i);
            String itemId = (String) remoteAgMap.get("id");
            String itemVersion = (String) remoteAgMap.get("version");
            // Items without an id neither replace nor add anything.
            if (itemId == null) {
                continue;
            }
            for (int j = 0; j < src.size(); j++) {
                Map<String, Object> srcAgMap = src.get(j);
                String srcAgId = (String) srcAgMap.get("id");
                if (itemId.equals(srcAgId)) {
                    src.remove(srcAgMap);
                    break;
                }
            }
            if (!"-1".equals(itemVersion)) {
                src.add(remoteAgMap);
            }
        }
        // src itself is modified and returned, so the caller's list changes too.
        return src;
    }

    /**
     * <p>Description: 取出缓存的门户或个人拥有的协议清单</p>
     */
    public String readPortalProtocolJsonData(ParamObject paramObject, boolean immediatelyValid) {
        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix(immediatelyValid ? "JSON_DATA_SHOW"
                : "JSON_DATA"), paramObject);
        // Returns null when nothing is stored.
        return read(key, null);
    }

    /**
     * <p>Description: 缓存记录协议内容的方法</p>
     */
    public void cachePortalLProtocolTitleAndPartsContent(String key, String value) {
        // Content keys carry only the caller's key and none of the ParamObject IDs, so they are
        // shared across users and portals.
        keep(makeupKeyPrefix("CONTENT") + "_" + key, value);
    }

    /**
     * <p>Description: 取出记录协议内容的方法</p>
     */
    public String readPortalLProtocolTitleAndPartsContent(String key) {
        return read(makeupKeyPrefix("CONTENT") + "_" + key, null);
    }

    /**
     * <p>Description: 缓存是否同意对应门户的协议</p>
     */
    public void cacheState(ParamObject paramObject, String isAgree) {
        // Example: with dialog version 2, the key is the STATE prefix plus "_2", joined with the
        // four IDs.
        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix("STATE") + "_" +
                readDialogVersion(paramObject), paramObject);
        keep(key, isAgree);
    }

    /**
     * <p>Description: 取出缓存的是否同意标志</p>
     */
    public String readState(ParamObject paramObject) {
        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix("STATE") + "_" +
                readDialogVersion(paramObject), paramObject);
        // Defaults to STATE_NO when nothing is stored for this version.
        return read(key, STATE_NO);
    }

    /**
     * <p>Description: 缓存是否强制的标志</p>
     */
    public void cacheForceFlag(ParamObject paramObject, String isForce) {
        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix("FORCE_FLAG"), paramObject);
        keep(key, isForce);
    }

    /**
     * <p>Description: 取出缓存的是否强制的标志</p>
     */
    public String readForceFlag(ParamObject paramObject) {

        String key = makeupPortalProtocolCacheKey(makeupKeyPrefix("FORCE_FLAG"), paramObject);
        // Defaults to "0" when no flag is stored.
        return read(key, "0");
    }

    /**
     * <p>Description: 增加弹框的版本号</p>
     */
    public void increaseDialogVersion(ParamObject paramObject) {
        // An absent version reads as 0, so the first call stores 1. States cached under the old
        // version are no longer read.
        keepInt(
                makeupPortalProtocolCacheKey(makeupKeyPrefix("DIALOG_VERSION"), paramObject),
                readDialogVersion(paramObject) + 1);
    }

    /**
     * <p>Description: 读取弹框的版本号，该版本号会拼到同意状态的缓存key上</p>
     */
    public int readDialogVersion(ParamObject paramObject) {
        // Returns 0 when no version has been stored.
        return readInt(makeupPortalProtocolCacheKey(makeupKeyPrefix("DIALOG_VERSION"), paramObject),
                0);
    }

}
