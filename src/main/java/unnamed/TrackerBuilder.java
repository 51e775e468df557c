/*
 * Builds trackers that turn a user id, a search, a login or a named event into query parameters
 * and hand them to a RequestCallback. Each builder owns a base cache and a custom-variable cache.
 * Every tracker copies the base cache into its own working cache and, when Ixvito.v1Mode is set,
 * copies the custom-variable cache into a secondary cache, so tracker writes never reach the
 * builder. In that mode, the search, login and event methods also fill a second payload and call
 * reset, which stamps a lifetime sequence and serialises the variable store. send, or any alias of
 * it, applies the user id and caches to the callback and identity store, then posts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.ixvito.sdk.Ixvito;
import org.ixvito.sdk.QueryParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造各类 Tracker 的入口。
 */
public class TrackerBuilder {

    /** 事件下载渠道 key */
    private static String trackDownloadChannelKey = "trackDownloadChannel";

    /** 用户自定义变量 key */
    private static String customVariableKey = "customvariable";

    /** 系统变量 key */
    private static String systemVariableKey = "systemvariable";

    /**
     * Base parameters that each tracker copies when it is constructed, so entries added here later
     * reach only trackers built after the change.
     */
    private final ParamCache globalCache;

    /** 自定义变量作用域缓存 */
    public final ParamCache customVariableCache;

    /** 系统参数作用域缓存 */
    public final ParamCache systemVariableCache;

    private TrackerBuilder() {
        this(null);
    }

    /**
     * A null base cache is replaced by an empty one, so globalCache is never null for the trackers
     * that copy it.
     */
    private TrackerBuilder(ParamCache baseCache) {
        this.globalCache = baseCache == null ? new ParamCache() : baseCache;
        this.customVariableCache = new ParamCache();
        this.systemVariableCache = new ParamCache();
    }

    public static TrackerBuilder create() {
        return new TrackerBuilder();
    }

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share a
     * single builder.
     */
    private static TrackerBuilder instance;

    /** The builder shared by the app. */
    public static synchronized TrackerBuilder getInstance() {
        if (instance == null) {
            instance = new TrackerBuilder();
        }
        return instance;
    }

    public static TrackerBuilder getDefaultBuilder() {
        return getInstance();
    }

    /**
     * Each call builds a new EventTracker, as api, service and eventTracker do, so state written
     * through one returned tracker is not seen by another.
     */
    public EventTracker getTracker() {
        return eventTracker();
    }

    public EventTracker api() {
        return eventTracker();
    }

    public EventTracker service() {
        return eventTracker();
    }

    public TrackerBuilder getApi() {
        return this;
    }

    /**
     * Only fills a new LoginTracker; nothing is posted until the caller sends the returned
     * tracker.
     */
    public LoginTracker reportLogin(String loginKey, Map<String, String> storeObject) {
        return loginTracker().login(loginKey, storeObject);
    }

    public UserTracker userTracker() {
        return new UserTracker(this);
    }

    public SearchTracker searchTracker() {
        return new SearchTracker(this);
    }

    public LoginTracker loginTracker() {
        return new LoginTracker(this);
    }

    public EventTracker eventTracker() {
        return new EventTracker(this);
    }

    public static class UserTracker extends BaseTracker {

        UserTracker(TrackerBuilder builder) {
            super(builder);
        }

        /**
         * The id goes into the primary cache and is also pushed to the context's request callback
         * right away, before any send.
         */
        public UserTracker setUserId(String userId) {
            super.currentUserId = userId;
            super.primaryCache.set(QueryParams.USER_ID, userId);

            RequestCallback callback = TrackerContext.getRequestCallback();
            callback.setUserId(super.currentUserId);

            // The secondary cache and identity store are touched only when Ixvito.v1Mode is set,
            // since secondaryCache is created only under that flag.
            if (Ixvito.v1Mode) {
                super.secondaryCache.set(QueryParams.USER_ID_V1, userId);
                IdentityStore store = TrackerContext.getIdentityStore();
                if (store != null) {
                    if (callback != null && super.currentUserId != null)
                        store.setIdentity(super.currentUserId);
                }
            }
            return this;
        }

        /**
         * Replaces the base version, so only the user id and identity are applied: the primary
         * cache is never passed to the callback, and send does not post the USER_ID entry written
         * by setUserId.
         */
        @Override
        public void applyTo(RequestCallback callback) {
            if (callback != null && super.currentUserId != null)
                callback.setUserId(this.currentUserId);
            if (Ixvito.v1Mode && super.secondaryCache != null) {
                IdentityStore store = TrackerContext.getIdentityStore();
                if (store != null) {
                    if (callback != null && super.currentUserId != null)
                        store.setIdentity(this.currentUserId);
                }
            }
        }

        @Override
        public ParamCache getCache() {
            return super.primaryCache;
        }
    }

    public static class SearchTracker extends BaseTracker {

        SearchTracker(TrackerBuilder builder) {
            super(builder);
        }

        /**
         * Writes event name "search" and a JSON body into the primary cache; search("shoes", true,
         * false, null) gives a body holding keyword shoes, recommendationSearchFlag 1 and
         * historySearchFlag 0, with udVariable added only for a non-null map.
         */
        public SearchTracker search(String searchKey, boolean recommended, boolean fromHistory,
                                    Map<String, String> variables) {

            JSONObject searchObject1 = new JSONObject();

            JSONObject storeObject = super.mapToJson(variables);

            try {
                searchObject1.put("keyword", searchKey);
                searchObject1.put("recommendationSearchFlag", recommended ? 1 : 0);
                searchObject1.put("historySearchFlag", fromHistory ? 1 : 0);

                if (storeObject != null)
                    searchObject1.put("udVariable", storeObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.primaryCache.set(QueryParams.EVENT_NAME, "search");
            if (searchObject1 != null && searchObject1.length() > 0)
                super.primaryCache.set(QueryParams.EVENT_BODY, searchObject1.toString());


            // The v1 payload stores each field as its own one-key object in recommendationsArray,
            // and the recommended flag goes in as a boolean rather than 1 or 0. reset never clears
            // that array, so repeated searches on one tracker keep appending.
            if (Ixvito.v1Mode) {
                try {
                    JSONObject stringObject = null;
                    if (super.recommendationsArray == null)
                        super.recommendationsArray = new JSONArray();

                    stringObject = new JSONObject();
                    stringObject.put("keyword", searchKey);
                    super.recommendationsArray.put(stringObject);

                    stringObject = new JSONObject();
                    stringObject.put("recommendationSearchFlag", recommended);
                    super.recommendationsArray.put(stringObject);

                    stringObject = new JSONObject();
                    stringObject.put("historySearchFlag", fromHistory ? 1 : 0);
                    super.recommendationsArray.put(stringObject);

                    if (storeObject != null) {
                        stringObject = new JSONObject();
                        stringObject.put("udVariable", storeObject);
                        super.recommendationsArray.put(stringObject);
                    }

                    super.secondaryCache.set(QueryParams.SEARCH_KEYWORD, searchKey);

                    if (super.variables != null) {
                        // Custom variables must be stored before reset, and reset must run before
                        // toString, so that the string in SCREEN_SCOPE_CUSTOM_VARIABLES carries
                        // both the index 4 and the index 5 entries.
                        String json = super.recommendationsJson();
                        if (json != null)
                            super.variables.set(4, customVariableKey, json);

                        super.reset();
                        super.secondaryCache.set(QueryParams.SCREEN_SCOPE_CUSTOM_VARIABLES,
                                super.variables.toString());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return this;
        }

        public SearchTracker buildKeywordEvent(String searchKey, boolean recommended,
                                               boolean fromHistory, Map<String, String> variables) {
            return search(searchKey, recommended, fromHistory, variables);
        }

        @Override
        public ParamCache getCache() {
            return super.primaryCache;
        }
    }

    public static class LoginTracker extends BaseTracker {

        LoginTracker(TrackerBuilder builder) {
            super(builder);
        }

        /**
         * registrationID comes from Ixvito.getAppChannel and is left out when that returns null.
         * The login key becomes both the tracker's user id and the USER_ID parameter.
         */
        public LoginTracker login(String loginKey, Map<String, String> storeObject) {
            super.currentUserId = loginKey;

            String channel = Ixvito.getAppChannel();

            JSONObject loginObject = new JSONObject();

            JSONObject object1 = super.mapToJson(storeObject);

            try {
                if (channel != null)
                    loginObject.put("registrationID", channel);

                if (object1 != null)
                    loginObject.put("udVariable", object1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.primaryCache.set(QueryParams.USER_ID, loginKey);
            super.primaryCache.set(QueryParams.EVENT_NAME, "login");
            if (loginObject != null && loginObject.length() > 0)
                super.primaryCache.set(QueryParams.EVENT_BODY, loginObject.toString());

            // The v1 payload uses category event1.0 and action login, and it packs uid, udVariable
            // and registrationID into one JSON string stored under EVENT_NAME_V1.
            if (Ixvito.v1Mode) {
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("uid", loginKey);

                    if (object1 != null)
                        dataObj.put("udVariable", object1);

                    if (channel != null)
                        dataObj.put("registrationID", channel);

                    super.secondaryCache.set(QueryParams.EVENT_CATEGORY, "event1.0");
                    super.secondaryCache.set(QueryParams.EVENT_ACTION, "login");
                    super.secondaryCache.set(QueryParams.USER_ID_V1, loginKey);

                    if (dataObj != null) {
                        if (dataObj.length() > 0)
                            super.secondaryCache.set(QueryParams.EVENT_NAME_V1, dataObj.toString());
                    }

                    // variables is always created in the base constructor, so calling toString
                    // right after reset does not need a null check here.
                    super.reset();
                    super.secondaryCache.set(QueryParams.SCREEN_SCOPE_CUSTOM_VARIABLES,
                            super.variables.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public ParamCache getCache() {
            return super.primaryCache;
        }
    }

    public static class EventTracker extends BaseTracker {

        /**
         * Working cache for events, copied from the builder's base cache; getCache returns this
         * one instead of primaryCache, so only customCache reaches the callback.
         */
        private ParamCache customCache = null;

        EventTracker(TrackerBuilder builder) {
            super(builder);
            customCache = new ParamCache(super.globalCache());
        }

        public EventTracker event(String pushKey, Map<String, String> storeObject) {

            // A null event name makes the call do nothing apart from returning the tracker.
            if (pushKey != null) {

                JSONObject storeObject1 = new JSONObject();

                JSONObject object1 = super.mapToJson(storeObject);

                try {
                    storeObject1.put("eventName", pushKey);
                    if (object1 != null)
                        storeObject1.put("udVariable", object1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                customCache.set(QueryParams.EVENT_NAME, "event");
                if (storeObject1 != null && storeObject1.length() > 0)
                    customCache.set(QueryParams.EVENT_BODY, storeObject1.toString());

                // Same v1 layout as login, with action event and only eventName plus udVariable in
                // the data object.
                if (Ixvito.v1Mode) {
                    try {
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("eventName", pushKey);
                        if (object1 != null)
                            dataObj.put("udVariable", object1);

                        super.secondaryCache.set(QueryParams.EVENT_CATEGORY, "event1.0");
                        super.secondaryCache.set(QueryParams.EVENT_ACTION, "event");

                        if (dataObj != null) {
                            if (dataObj.length() > 0)
                                super.secondaryCache.set(QueryParams.EVENT_NAME_V1, dataObj.toString());
                        }

                        super.reset();
                        super.secondaryCache.set(QueryParams.SCREEN_SCOPE_CUSTOM_VARIABLES,
                                super.variables.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return this;
        }

        public EventTracker track(String pushKey, Map<String, String> storeObject) {
            return event(pushKey, storeObject);
        }

        public EventTracker trackEvent(String pushKey, Map<String, String> storeObject) {
            return event(pushKey, storeObject);
        }

        @Override
        public ParamCache getCache() {
            return customCache;
        }
    }

    /**
     * Holds the state shared by all trackers, plus the send path. Subclasses fill their caches,
     * and applyTo pushes whatever getCache returns together with the v1 secondary cache.
     */
    abstract static class BaseTracker {

        /** 当前用户 id */
        protected String currentUserId = null;

        /**
         * Filled only by search and never reset, so its entries build up for the life of the
         * tracker.
         */
        protected JSONArray recommendationsArray;
        /** JSON by { Key : Value } */
        protected JSONObject pairObject;
        /** JSON by [{ Key : Value }, ...] */
        protected JSONArray paramArray;

        /**
         * Created in the constructor. Custom variables are set at index 4 and system variables at
         * index 5, then the whole store is serialised into the secondary cache.
         */
        protected VariableStore variables;

        /** 生命周期序号 */
        private long lifetimeSeq = 0;

        protected Map<String, Object> extras = new HashMap<>();

        /** 主追踪变量缓存 */
        protected ParamCache primaryCache = null;

        protected ParamCache secondaryCache = null;

        private Ixvito sdk;

        /** 会话对象，在 reset 时分配 */
        private Session session;

        /** 额外追踪参数缓存 */
        protected ParamCache extraCache = null;

        /** 所属 Builder 实例 */
        private final TrackerBuilder owner;

        protected BaseTracker(TrackerBuilder builder) {
            owner = builder;
            variables = new VariableStore();
            // Only checked for null in reset, to decide whether to fetch a new lifetime sequence.
            sdk = RequestCallback.getIxvito();
            primaryCache = new ParamCache(builder.globalCache);

            if (Ixvito.v1Mode) {
                // When the flag is off, secondaryCache stays null, and every use of it is guarded
                // by Ixvito.v1Mode.
                secondaryCache = new ParamCache(builder.customVariableCache);
            }
        }

        /** 获取所属 Builder 的全局缓存 */
        protected ParamCache globalCache() {
            return owner.globalCache;
        }

        /** 获取所属 Builder 的自定义变量缓存 */
        protected ParamCache customCache() {
            return owner.customVariableCache;
        }

        public abstract ParamCache getCache();

        /**
         * Order: user id, then the working cache, then in v1 mode the identity, the secondary
         * cache and the extra cache. Subclasses that override this drop the cache steps.
         */
        public void applyTo(RequestCallback callback) {
            if (callback != null && currentUserId != null)
                callback.setUserId(currentUserId);

            ParamCache cache = getCache();
            if (cache != null)
                callback.applyCache(cache);

            if (Ixvito.v1Mode) {
                if (secondaryCache != null) {
                    IdentityStore store = TrackerContext.getIdentityStore();
                    // Without an identity store the method returns here, so extraCache is not
                    // handled either.
                    if (store == null)
                        return;
                    if (callback != null && currentUserId != null)
                        store.setIdentity(this.currentUserId);

                    store.putCache(secondaryCache);
                }

                if (extraCache != null){
                    IdentityStore store = TrackerContext.getIdentityStore();
                    if (store == null)
                        return;
                    store.putCache(extraCache);
                }
            }
        }
        /** Applies the tracker to the request and posts it. */
        public void send(RequestCallback callback) {
            // Applying has to come first, because send posts whatever the callback holds at that
            // moment.
            applyTo(callback);
            callback.send();
        }

        /**
         * This method and every one below it, through asyncPost, only delegate to send. That
         * includes setCallback and withCallback, which therefore post at once.
         */
        public void execute(RequestCallback callback) {
            send(callback);
        }

        public void commit(RequestCallback callback) {
            send(callback);
        }

        public void runOn(RequestCallback callback) {
            send(callback);
        }

        public void subscribe(RequestCallback callback) {
            send(callback);
        }

        public void dispatch(RequestCallback callback) {
            send(callback);
        }

        public void submit(RequestCallback callback) {
            send(callback);
        }

        public void enqueue(RequestCallback callback) {
            send(callback);
        }

        public void setCallback(RequestCallback callback) {
            send(callback);
        }

        public void withCallback(RequestCallback callback) {
            send(callback);
        }

        public void asyncPost(RequestCallback callback) {
            send(callback);
        }

        /** 重置缓存 */
        protected void reset() {
            // The array and pair object are replaced, so parameters added before reset are
            // dropped. Without an sdk the previous sequence, initially 0, is reused.
            session = new Session();

            paramArray = new JSONArray();
            pairObject = new JSONObject();

            if (sdk != null) {
                lifetimeSeq = Ixvito.nextLifetimeSeq();
            }

            // With sequence 7, paramArray becomes [{"Lifetime_seq":"7"}], and paramsJson turns
            // that into [{Lifetime_seq:7}], which is stored at index 5 under systemVariableKey.
            addParam("Lifetime_seq", String.valueOf(lifetimeSeq));

            if (variables != null) {
                String json = paramsJson();
                if (json != null)
                    variables.set(5, systemVariableKey, json);
            }
        }

        public void addParam(String key, String value) {
            // A new pair object is made on every call, so each parameter becomes its own one-key
            // object in paramArray.
            pairObject = new JSONObject();

            if (paramArray == null)
                paramArray = new JSONArray();

            try {
                pairObject.put(key, value);
                paramArray.put(pairObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null for a null or empty array. Otherwise every double quote is removed,
         * including quotes inside values, so [{"keyword":"shoes"}] becomes [{keyword:shoes}].
         */
        protected String recommendationsJson() {
            String json = null;
            if (recommendationsArray != null) {
                if (recommendationsArray.length() > 0)
                    json = recommendationsArray.toString();
                if (json != null)
                    json = json.replace("\"", "");
            }
            return json;
        }

        /**
         * Same quote removal as recommendationsJson, applied to the parameters collected by
         * addParam.
         */
        protected String paramsJson() {
            String json = null;
            if (paramArray != null) {
                if (paramArray.length() > 0)
                    json = paramArray.toString();
                if (json != null)
                    json = json.replace("\"", "");
            }
            return json;
        }

        /** 将 Map 转换为 JSONObject，外部传入null则返回null */
        protected JSONObject mapToJson(Map<String, String> values) {
            // An empty map still gives a non-null empty object, so callers add an empty
            // udVariable. Entries with a null value are left out, because org.json's put removes
            // the key when given null.
            if (values == null) {
                return null;
            }
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return object;
        }
    }
}
