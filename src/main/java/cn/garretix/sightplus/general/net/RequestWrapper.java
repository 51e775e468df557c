/*
 * Collects the network endpoint addresses the app calls and turns server result codes into
 * readable messages. Each endpoint is built by joining one of the private scheme-and-host prefixes
 * to a domain-and-path suffix. Some page addresses carry a single %s placeholder, which callers
 * fill with String.format. Two static tables translate result codes. ErrorCodes maps a code
 * straight to message text, while netResponses maps it to an Android string resource id that
 * getNetResponse resolves through a Context, with a fallback. Both tables are filled by static
 * blocks when the class first initializes.
 */
package cn.garretix.sightplus.general.net;

import android.content.Context;

import cn.garretix.sightplus.R;

import java.util.HashMap;

/**
 * Every member is static and the class declares no constructor, so an instance would hold no
 * state; callers read the fields and call the methods through the class name.
 */
public class RequestWrapper {
	
	public static final String VERSION = "";
	public static final String CPR = "";
	
	private static final String HTTP = "http://";
	/**
	 * This prefix alone uses the https scheme, and every passport endpoint below inherits that
	 * scheme through concatenation.
	 */
	private static final String PASSPORT = "https://passport";
	private static final String USER = "http://user";
	/**
	 * Each prefix stops at the first label of a host name, and every suffix appended to it starts
	 * with a dot and the rest of the domain; removing that leading dot from a suffix would fuse
	 * two labels into one host name.
	 */
	private static final String MOBILE_APPV3 = "http://mobile-appv3";
	private static final String ALOG = "http://alog";
	
	/**
	 * This field is not final, unlike most endpoints, so its value is read from the field at run
	 * time rather than copied into callers; the value simply repeats the field's own name.
	 */
	public static String BLURED_HEAD_IMAGE = "BLURED_HEAD_IMAGE";
	public static String LOGIN_NUM = "LOGIN_NUM";
	
	//passport operate
	public static final String Register_SMS = PASSPORT + ".appservice.example/mobile-v3/send-register-sms-code";
	/**
	 * Every operand in this group is a compile-time constant, so each final endpoint is a constant
	 * expression. The compiler copies its text into the classes that use it, so those classes must
	 * be rebuilt after an edit. Reading such a field also does not trigger this class's static
	 * initialization.
	 */
	public static final String Phone_Verify = PASSPORT + ".appservice.example/mobile-v3/mobile-exists";
	public static final String Verify_SMS = PASSPORT + ".appservice.example/mobile-v3/verify-sms-code";
	public static final String User_Name_Verify = PASSPORT + ".appservice.example/mobile-v3/username-exists";
	public static final String SignIn = PASSPORT + ".appservice.example/mobile-v3/register";
	public static final String Login = PASSPORT + ".appservice.example/mobile-v3/login";
	public static final String Login_By_Platform = PASSPORT + ".appservice.example/mobile-v3/login-by-platform";
	public static final String Logout = PASSPORT + ".appservice.example/mobile-v3/loginout";
	public static final String Get_Profile = PASSPORT + ".appservice.example/mobile-v3/get-profile";
	public static final String Update_Profile = PASSPORT + ".appservice.example/mobile-v3/update-profile";
	public static final String Update_PWD = PASSPORT + ".appservice.example/mobile-v3/update-password";
	public static final String Find_PWD_SMS = PASSPORT + ".appservice.example/mobile-v3/send-find-password-sms-code";
	public static final String Update_Mobile = PASSPORT + ".appservice.example/mobile-v3/send-update-mobile-sms-code";
	public static final String QUICK_LOGIN = PASSPORT + ".appservice.example/mobile-v3/quick-login";
	public static final String SEND_QUICK_LOGIN = PASSPORT + ".appservice.example/mobile-v3/send-quick-login-sms-code";
	public static final String Update_User_Status = PASSPORT + ".appservice.example/mobile-v3/update-user-status";
	
	// Get ar category
	public static final String Get_Ar_Category = MOBILE_APPV3 + ".appservice.example/mobile/ar-category";
	/**
	 * The mobile-app endpoints all sit on the MOBILE_APPV3 prefix and are grouped by their second
	 * path segment, such as mobile, user, activity, user-comment and user-like.
	 */
	public static final String Get_Ar_Info = MOBILE_APPV3 + ".appservice.example/mobile/get-ar-info";
	public static final String Get_Ar = MOBILE_APPV3 + ".appservice.example/mobile/get-ar";
	public static final String Update_Watermark_Status = MOBILE_APPV3 + ".appservice.example/user/update-watermark-status";
	public static final String Get_Activity = MOBILE_APPV3 + ".appservice.example/activity/get-activity";
	public static final String Add_Activity = MOBILE_APPV3 + ".appservice.example/activity/add-activity";
	public static final String Delete_Activity = MOBILE_APPV3 + ".appservice.example/activity/delete-activity";
	public static final String Guest_Add = MOBILE_APPV3 + ".appservice.example/activity/add-guest-activity";
	public static final String Guest_Activity_Relation = MOBILE_APPV3 + ".appservice.example/mobile/update-guest-activity-relation";
	public static final String Add_Ar_Comment = MOBILE_APPV3 + ".appservice.example/user-comment/add-ar-comment";
	public static final String DELETE_AR_COMMENT = MOBILE_APPV3 + ".appservice.example/user-comment/delete-ar-comment";
	public static final String Delete_Ar_Like = MOBILE_APPV3 + ".appservice.example/user-like/delete-ar-like";
	public static final String Get_Ar_Comment = MOBILE_APPV3 + ".appservice.example/user-comment/get-ar-comment";
	public static final String Add_Ar_Like = MOBILE_APPV3 + ".appservice.example/user-like/add-ar-like";
	public static final String Get_Message_Thumb_Share = MOBILE_APPV3 + ".appservice.example/user-like/message-like-share";
	
	//other operate
	public static final String IMAGE = "http://storage.appservice.example/storageApi/getUploadTokenByType?type=image";
	// 视频
	public static final String VIDEO = "http://storage.appservice.example/storageApi/getUploadTokenByType?type=video";
	/**
	 * This is the upload-token address without a type parameter. IMAGE and VIDEO above are the
	 * same address with a fixed type query already appended, so a caller using this constant
	 * supplies its own query string.
	 */
	public static final String REQUEST_QIUIU_TOKEN = "http://storage.appservice.example/storageApi/getUploadTokenByType";
	// 用户反馈
	public static final String User_Feed_back = USER + ".appservice.example/mobile/feedback";
	/**
	 * It shares the USER prefix with User_Feed_back, so editing that prefix moves both of these
	 * and AR_SHOW together without touching any mobile-app endpoint.
	 */
	public static final String Net_State = USER + ".appservice.example/mobile/setting";
	
	/**
	 * This is a template with exactly one %s placeholder, filled through String.format. For
	 * example, String.format(About_SightPlus, "x") yields the same text with x as the path segment
	 * before aboutUs.html. Because it is non-final, it is evaluated when the class initializes and
	 * other code can reassign it.
	 */
	public static String About_SightPlus = MOBILE_APPV3 + ".appservice.example/aboutUs/%s/aboutUs.html";
	
	/**
	 * Like About_SightPlus, this takes one format argument, which replaces the %s segment before
	 * recommend.html.
	 */
	public static String Recommend_SightPlus = MOBILE_APPV3+ ".appservice.example/recommend/%s/recommend.html";
	
	/**
	 * This is a fixed external share address with no placeholder, so callers use it exactly as
	 * written and need no formatting.
	 */
	public static String Recommend_Clear_Logo_Weibo = "http://sj.share_qq_gray.com/myapp/detail.htm?apkName=cn.garretix.sightplus";
	
	public static String Recommend_Clear_Logo_Pengyou = "http://a.app.share_qq_gray.com/o/simple.jsp?pkgname=cn.garretix.sightplus&g_f=991653";
	
	public static String Recommend_Clear_Logo_QZone = "http://a.app.share_qq_gray.com/o/simple.jsp?pkgname=cn.garretix.sightplus";
	
	/**
	 * This static image address has no placeholder, unlike its neighbouring recommend template.
	 */
	public static String Recommend_SightPlus_Photo = MOBILE_APPV3 + ".appservice.example/recommend/wap/shareApp.png";
	
	/**
	 * Unlike the other page templates, this one holds its whole host as a literal instead of using
	 * a prefix, but it still expects one argument for its %s.
	 */
	public static String User_Aggrements = "http://appv2.mobile.appservice.example/%s/agreement.html";
	
	/**
	 * One String.format argument fills the %s segment between help1 and index.html.
	 */
	public static String Help_Page = MOBILE_APPV3 + ".appservice.example/help1/%s/index.html";

	/**
	 * This plain page address has no placeholder. Being a final constant, it is inlined into
	 * callers like the other final endpoints.
	 */
	public static final String VIDEO_GO_HOT_HTML = MOBILE_APPV3 + ".appservice.example/featured/index.html";
	/**
	 * This final template still needs String.format with one argument; its constant text is
	 * inlined into callers, and they format it at run time.
	 */
	public static final String SCAN_HELP = MOBILE_APPV3 +".appservice.example/help/%s/ARscanhelp.html";

	// alog
	public static final String Alog = ALOG + ".appservice.example/app_logs";
	/**
	 * This has the same host and path as Alog but with an explicit port, so the suffix places the
	 * colon and port directly after the domain and before the path.
	 */
	public static final String Alog_Test = ALOG + ".appservice.example:8081/app_logs";
	
	//GET_LATEST_VERSION
	public static final String GET_LATEST_VERSION = MOBILE_APPV3 + ".appservice.example/basic/get-latest-version";
	
	//GET_ABTEST_CONFIG
	public static final String GET_ABTEST_CONFIG = MOBILE_APPV3 + ".appservice.example/basic/get-app-test-strategy";
		
	//GET_ZONE_CODE
	public static final String GET_ZONE_CODE = MOBILE_APPV3+".appservice.example/operate/get-zone-code";
	
	//GET_OFFICE_MESSAGE
	public static final String GET_OFFICE_MESSAGE = MOBILE_APPV3+".appservice.example/message-center/get-message-list";
	
	//SEARCH_AR_SHOW
	public static final String SEARCH_AR_SHOW = MOBILE_APPV3 + ".appservice.example/ar/search-ar-show-new";

	//GET_SPECIAL_LIST
	public static final String GET_SPECIAL_LIST = MOBILE_APPV3+".appservice.example/ar/get-effect-model-list";

	//GET_SHOW_LIST
	public static final String GET_SHOW_LIST = MOBILE_APPV3+".appservice.example/show/get-show-list";

	//GET_SHOW_INFO
	public static final String GET_SHOW_INFO = MOBILE_APPV3+".appservice.example/show/get-show-list";

	//GET_AR_LIST
	public static final String GET_AR_LIST = MOBILE_APPV3+".appservice.example/mobile/get-ztc-ar";

	//GET_AR_CATEGORY
	public static final String GET_AR_CATEGORY = MOBILE_APPV3+".appservice.example/ar/get-ar-category";

	//GET_AR_LIST_PLAY
	public static final String GET_AR_LIST_PLAY = MOBILE_APPV3+".appservice.example/ar/get-ar-list";

	//GET_SHOW_DETAIL
	public static final String GET_SHOW_DETAIL = MOBILE_APPV3+".appservice.example/mobile/get-show-info";

	//ADD_AR_COLLECT 添加收藏
	public static final String ADD_AR_COLLECT = MOBILE_APPV3+".appservice.example/ar/add-ar-collect";

	//REMOVE_AR_COLLECT 取消收藏
	public static final String REMOVE_AR_COLLECT = MOBILE_APPV3+".appservice.example/ar/remove-ar-collect";

	//GET_AR_FAV_LIST 收藏列表
	public static final String GET_AR_FAV_LIST = MOBILE_APPV3+".appservice.example/ar/get-ar-collect-list";

	//GET_AR_LIKE_LOG
	public static final String GET_AR_LIKE_LOG = MOBILE_APPV3+".appservice.example/mobile/get-ar-like-log";

	//GET_AR_LIKE_LIST
	public static final String GET_AR_LIKE_LIST = MOBILE_APPV3+".appservice.example/mobile/get-ar-like-list";

	//ADD_CHECK_IN 点签到
	public static final String ADD_CHECK_IN = MOBILE_APPV3+".appservice.example/intergral/day-sign";

	//CHARGING_INFO 用户积分
	public static final String CHARGING_INFO = MOBILE_APPV3+".appservice.example/intergral/user-intergral";

	//UPDATE_VIEW_ACT
	public static final String UPDATE_VIEW_ACT = MOBILE_APPV3+".appservice.example/service/update-view-act";

	//UPDATE_CLICK_ACT
	public static final String UPDATE_CLICK_ACT = MOBILE_APPV3+".appservice.example/service/update-click-ar-act";

	//DAY_ADD_INTERGRAL 增加积分
	public static final String DAY_ADD_INTERGRAL = MOBILE_APPV3+".appservice.example/intergral/day-add-intergral";

	//LOGIN_DUI_BA 兑吧登录接口
	public static final String LOGIN_DUI_BA = MOBILE_APPV3+".appservice.example/intergral/login-dui-ba";

	//CHECK_TARGET_STATUS
	public static final String CHECK_TARGET_STATUS = MOBILE_APPV3+".appservice.example/intergral/check-target-status";

	//DOWNLOAD_NEW_AR
	public static final String DOWNLOAD_NEW_AR = MOBILE_APPV3+".appservice.example/intergral/down-new-ar";

	//DECREASE_INTEGRAL_BY_IM 消耗积分
	public static final String DECREASE_INTEGRAL_BY_IM = MOBILE_APPV3+".appservice.example/intergral/decrease-intergral-by-im";

	//GET_AR_ZTC_ARRARY_ENTRY
	public static final String GET_AR_ZTC_ARRARY_ENTRY = MOBILE_APPV3+".appservice.example/ar/get-ztc-ar-new";

	//GET_AR_ZTC_CATEGORY
	public static final String GET_AR_ZTC_CATEGORY = MOBILE_APPV3+".appservice.example/ar/ztc-category";

	//GET_ALL_AR 列表
	public static final String GET_ALL_AR = MOBILE_APPV3+".appservice.example/ar/get-all-ar";

	//GET_AR_HOT_SEARCH AR 热门关键字搜索
	public static final String GET_AR_HOT_SEARCH = MOBILE_APPV3+".appservice.example/ar/get-ar-hot-search";

	//GET_INVITE_CODE 获取邀请码
	public static final String GET_INVITE_CODE = PASSPORT +".appservice.example/mobile-v3/get-invite-code";

	//VERIFY_INVITE_CODE 验证邀请码有效性
	public static final String VERIFY_INVITE_CODE = PASSPORT +".appservice.example/mobile-v3/verify-invite-code";

	//ADD_FRIEND 添加好友
	public static final String ADD_FRIEND = MOBILE_APPV3+".appservice.example/user/add-friend";

	//REMOVE_FRIEND 删除好友
	public static final String REMOVE_FRIEND = MOBILE_APPV3+".appservice.example/user/remove-friend";

	//CALL_UP_INVITE_USER 上传邀请好友信息
	public static final String CALL_UP_INVITE_USER = MOBILE_APPV3+".appservice.example/user/call-up-invite-user";

	//GET_INVITE_USER_LIST 获取被邀请的好友列表
	public static final String GET_INVITE_USER_LIST = MOBILE_APPV3+".appservice.example/user/get-invite-user-list";

	//GET_CALL_INVITE_USER_LIST 获取调用邀请好友的列表（我邀请的好友）
	public static final String GET_CALL_INVITE_USER_LIST = MOBILE_APPV3+".appservice.example/user/get-call-invite-user-list";

	//ADD_ACTIVITY_SHARE
	public static final String ADD_ACTIVITY_SHARE = MOBILE_APPV3+".appservice.example/share/add-activity-share";

	//GET_RECOMMEND_USER_LIST
	public static final String GET_RECOMMEND_USER_LIST = MOBILE_APPV3+".appservice.example/user/get-recommend-user-list";

	//GET_COMMUNITY_MASTER_LIST  社区达人
	public static final String GET_COMMUNITY_MASTER_LIST = MOBILE_APPV3+".appservice.example/user/get-community-master-list";

	//GET_LIKE_COMMENT_COUNT MessageCenter
	public static final String GET_LIKE_COMMENT_COUNT = MOBILE_APPV3+".appservice.example/message-center/get-unread-like-comment-follow-count";

	//GET_MESSAGE_THUMB
	public static final String GET_MESSAGE_THUMB = MOBILE_APPV3+".appservice.example/user-like/message-like-list";

	//GET_MESSAGE_COMMENT 留言
	public static final String GET_MESSAGE_COMMENT = MOBILE_APPV3+".appservice.example/user-comment/message-act-comment-list";

	//GET_AR_COLLECT_LIST 我的收藏
	public static final String GET_AR_COLLECT_LIST = MOBILE_APPV3+".appservice.example/ar/get-ar-collect-list";
	//GET_USER_COLLECT_LIST
	public static final String GET_USER_COLLECT_LIST = MOBILE_APPV3+".appservice.example/user-like/get-ar-collect-log";
	//GET_AR_EXTEND_INFO
	public static final String GET_AR_EXTEND_INFO = MOBILE_APPV3+".appservice.example/ar/get-ar-extend-info";

	//ADD_PASSWORD  init password
	public static final String ADD_PASSWORD = PASSPORT +".appservice.example/mobile-v3/add-password";

	//ISFITST_BIND
	public static final String ISFITST_BIND = PASSPORT +".appservice.example/mobile-v3/is-first-bind";

	//BINDACCOUNT
	public static final String BINDACCOUNT = PASSPORT +".appservice.example/mobile-v3/bind-second-account";

	/**
	 * These three follow-related list endpoints share the user path on the mobile-app host and
	 * differ only in their final segment.
	 */
	public static final String GET_FANS_LIST = MOBILE_APPV3+".appservice.example/user/get-fans-list";

	public static final String GET_FOLLOWERS_LIST = MOBILE_APPV3+".appservice.example/user/get-followers-list";

	public static final String GET_NEW_FANS_LIST = MOBILE_APPV3+".appservice.example/user/get-new-fans-list";

	//ACTIVE_SHOW_LIST
	public static final String ACTIVE_SHOW_LIST = MOBILE_APPV3+".appservice.example/mobile/get-activity-user-show";

	//GET_ACTIVE_INFO
	public static final String GET_ACTIVE_INFO = MOBILE_APPV3+".appservice.example/mobile/get-activity-detail";

	//REPORT_ILLEGAL_USER
	public static final String REPORT_ILLEGAL_USER = MOBILE_APPV3+".appservice.example/user/user-illegal-report";

	//FOLLOW_SHOW_LIST
	public static final String FOLLOW_SHOW_LIST = MOBILE_APPV3+".appservice.example/show/follow-show-list";
	
	//ADD_SHOW_LIKE
	public static final String ADD_SHOW_LIKE = MOBILE_APPV3+".appservice.example/user-like/add-activity-like";

	//DELETE_SHOW_LIKE
	public static final String DELETE_SHOW_LIKE = MOBILE_APPV3+".appservice.example/user-like/delete-activity-like";

	//GET_SHOW_LIKE_LOG
	public static final String GET_SHOW_LIKE_LOG = MOBILE_APPV3+".appservice.example/user-like/get-activity-like-log";

	//GET_SHOW_LIKE_LIST
	public static final String GET_SHOW_LIKE_LIST = MOBILE_APPV3+".appservice.example/user-like/get-activity-like-list";

	//ADD_SHOW_COMMENT
	public static final String ADD_SHOW_COMMENT = MOBILE_APPV3+".appservice.example/user-comment/add-activity-comment";

	//DELETE_SHOW_COMMENT
	public static final String DELETE_SHOW_COMMENT = MOBILE_APPV3+".appservice.example/user-comment/delete-activity-comment";

	//GET_AR_SHOW_COMMENT
	public static final String GET_AR_SHOW_COMMENT = MOBILE_APPV3+".appservice.example/user-comment/get-activity-comment";

	//GET_SHOW_COUNTS_BY_ACTIVITY
	public static final String GET_SHOW_COUNTS_BY_ACTIVITY = MOBILE_APPV3+".appservice.example/basic/get-counts-by-activity";
	
	//GET_SHOW_COUNTS_BY_ACTIVITY推送
	public static final String GET_SHOW_COUNTS_BY_ACTIVITY_PUSH = MOBILE_APPV3+".appservice.example/show/get-show-detail-by-activity-id";


	//SHOW_CATEGORY
	public static final String GET_SHOW_CATEGORY = MOBILE_APPV3+".appservice.example/mobile/show-category";

	//SET_VIDEO_PUBLIC
	public static final String SET_VIDEO_PUBLIC = MOBILE_APPV3+".appservice.example/show/set-video-to-public";

	//SET_VIDEO_PRIVATE
	public static final String SET_VIDEO_PRIVATE = MOBILE_APPV3+".appservice.example/show/set-video-to-private";

	//AR_SHOW
	public static final String AR_SHOW = USER + ".appservice.example/mobile/get-user-show";

	// VIDEO_REPORT_INFO
	public static final String VIDEO_REPORT_INFO = MOBILE_APPV3+".appservice.example/show/add-video-report-info";

	// AR_SHOW_VIDEO_PLAY_COUNT
	public static final String AR_SHOW_VIDEO_PLAY_COUNT = USER+".appservice.example/mobile/user-show-play";

	//nick name
	public static final String NICK_NAME_EXIST = PASSPORT+".appservice.example/mobile-v3/nick-name-exists";

	/**
	 * The code is looked up in ErrorCodes and the stored text is returned unchanged. HashMap.get
	 * yields null for any code not in the table, including null, since no null key is ever stored,
	 * so callers must handle a null result. For example, "101107" has an entry in netResponses but
	 * none here, so this method returns null for it.
	 */
	public static String getErrorMessage(String code) {
		String string = ErrorCodes.get(code);
		return string;
	}
	//ERROR CODE EXPLAIN
	public static HashMap<String, String> ErrorCodes = 
			new HashMap<String, String>();
	static {
		// Static blocks and field initializers run in textual order during class initialization,
		// so this block relies on the map having been created by the declaration just above it.
		// Each put keys a six-digit code string; putting the same key twice would keep only the
		// later message.
		ErrorCodes.put("100000", "token验证错误");
		ErrorCodes.put("101000", "操作失败");
		ErrorCodes.put("101001", "请输入正确的11位手机号码");
		ErrorCodes.put("101002", "验证码验证失败");
		ErrorCodes.put("101003", "用户名为2~12位字母与数字的组合");
		ErrorCodes.put("101004", "密码为为6~12位任意字符");
		ErrorCodes.put("101005", "手机号已被注册");
		ErrorCodes.put("101006", "用户名已被注册");
		ErrorCodes.put("101007", "该用户名禁止使用");
		ErrorCodes.put("101008", "邮箱格式错误");
		ErrorCodes.put("101009", "邮箱已被注册");
		ErrorCodes.put("101010", "用户名或密码错误");
		ErrorCodes.put("101011", "旧密码错误");
		ErrorCodes.put("101012", "两次输入密码不一致");
		ErrorCodes.put("101013", "手机号未注册");
		ErrorCodes.put("101014", "头像数据错误");
		ErrorCodes.put("101015", "头像保存错误");
		ErrorCodes.put("101101", "内容错误");
		ErrorCodes.put("101102", "预览图地址错误");
		ErrorCodes.put("101103", "视频地址错误");
		ErrorCodes.put("101104", "标题错误");
		ErrorCodes.put("101105", "介绍错误");
		ErrorCodes.put("101106", "id错误");
	}
	
	/**
	 * A result code is resolved to localized text. The method looks up a string resource id in
	 * netResponses and, when the code is absent or null, substitutes the resource registered for
	 * 100000, so getString always receives an id. For example, "101025" finds its own resource,
	 * while "999999" gets the 100000 text.
	 */
	public static String getNetResponse(Context mContext, String code) {
		Integer integer = netResponses.get(code);
		if (integer == null) {
			integer = R.string.net_response_100000;
		}
		// The Integer is unboxed to the int resource id. mContext must be non-null, and the
		// returned text follows the Context's current locale configuration.
		String string = mContext.getString(integer);
		return string;
	}
	/**
	 * Like ErrorCodes, this map is public and non-final, so any class can add or replace entries,
	 * and a lookup sees whatever is present at call time. It covers every code in ErrorCodes plus
	 * 101107, 101025, 101027 and 101028.
	 */
	public static HashMap<String, Integer> netResponses = new HashMap<String, Integer>();
	static {
		// This block follows the declaration above for the same initialization-order reason as the
		// ErrorCodes block. Keys are matched by string equality, so a caller's code must match
		// exactly, including any leading digits and length.
		netResponses.put("100000", R.string.net_response_100000);
		netResponses.put("101000", R.string.net_response_101000);
		netResponses.put("101001", R.string.net_response_101001);
		netResponses.put("101002", R.string.net_response_101002);
		netResponses.put("101003", R.string.net_response_101003);
		netResponses.put("101004", R.string.net_response_101004);
		netResponses.put("101005", R.string.net_response_101005);
		netResponses.put("101006", R.string.net_response_101006);
		netResponses.put("101007", R.string.net_response_101007);
		netResponses.put("101008", R.string.net_response_101008);
		netResponses.put("101009", R.string.net_response_101009);
		netResponses.put("101010", R.string.net_response_101010);
		netResponses.put("101011", R.string.net_response_101011);
		netResponses.put("101012", R.string.net_response_101012);
		netResponses.put("101013", R.string.net_response_101013);
		netResponses.put("101014", R.string.net_response_101014);
		netResponses.put("101015", R.string.net_response_101015);
		netResponses.put("101101", R.string.net_response_101101);
		netResponses.put("101102", R.string.net_response_101102);
		netResponses.put("101103", R.string.net_response_101103);
		netResponses.put("101104", R.string.net_response_101104);
		netResponses.put("101105", R.string.net_response_101105);
		netResponses.put("101106", R.string.net_response_101106);
		// The codes from here down have resource ids but no ErrorCodes entry, so only
		// getNetResponse produces text for them, while getErrorMessage returns null.
		netResponses.put("101107", R.string.net_response_101107);
		netResponses.put("101025", R.string.net_response_101025);
		netResponses.put("101027", R.string.net_response_101027);
		netResponses.put("101028", R.string.net_response_101028);
	}
	
	
	
}
