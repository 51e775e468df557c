/*
 * Names the keys and event labels passed to the tracking code. Each is a public static string
 * whose value is usually the same as its field name. Fields marked final are compile-time
 * constants. The others are ordinary mutable statics that any class could reassign, which would
 * change the label everywhere at once. Values are case-sensitive, and some differ from the field
 * name in case, so they must be used exactly as written.
 */
package cn.garretix.sightplus.general.utils;

public class DataTrackConstants {

    /**
     * The lower-case fields here hold generic key names such as action, title and url, as distinct
     * from the capitalised event names further down; each value equals its field name.
     */
    static public String action = "action";
    static public String scanVC = "scanVC";
    static public String pageStart = "pageStart";
    /**
     * pageStart and pageEnd are separate values, so start and end events are told apart by their
     * label alone.
     */
    static public String pageEnd = "pageEnd";
    static public String title = "title";
    static public String url = "url";
    static public String showid = "showid";
    static public String activitiesId = "activitiesId";
    //点击分享朋友圈
    static public String VideoShareMomentsButton = "VideoShareMomentsButton";
    /**
     * Declared final, unlike its neighbours, so it is a constant expression that switch cases can
     * use.
     */
    static public final String type = "type";
    //点击分享微信好友
    static public String VideoShareWechatButton = "VideoShareWechatButton";
    //点击分享微博
    static public String VideoShareWeiboButton = "VideoShareWeiboButton";
    //点击分享QQ空间
    static public String VideoShareQZoneButton = "VideoShareQZoneButton";
    //点击分享QQ好友
    static public String VideoShareQQfriendsButton = "VideoShareQQfriendsButton";
    //分享成功
    static public String VideoShareType = "VideoShareType";
    //ar识别界面关闭按钮点击事件
    static public String closeButton = "closeButton";
    //ar识别界面相册按钮点击事件
    static public String AlbumButton = "AlbumButton";
    //ar识别界面拍照按钮点击事件
    static public String takePictureButton = "takePictureButton";

    //拍视频按钮点击失败
    static public String recordVideoButtonFail = "recordVideoButtonFail";
    //ar音视频界面默认特效点击
    static public String ARClickButton = "ARClickButton";
    //时长
    static public String duration = "duration";
    //拍视频按钮点击成功
    static public String recordVideoButtonSuccess = "recordVideoButtonSuccess";
    //视频分享成功
    static public String ShareVideo = "ShareVideo";
    //视频发布按钮点击
    static public String VideoPublishButton = "VideoPublishButton";
    //个人主页点击
    static public String HomepageClickButton = "HomepageClickButton";
    //showtoProfile
    static public String ShowtoProfile = "ShowtoProfile";
    //ShowLike
    static public String ShowLike = "ShowLike";
    //ShowComment
    static public String ShowComment = "ShowComment";
    //ShowFollow
    static public String ShowFollow = "ShowFollow";
    //home页搜索按钮点击事件
    static public String HomeSearchButton = "HomeSearchButton";
    //ActivitiesView
    static public String ActivitiesView = "ActivitiesView";
    //ActivitiesJoinNow
    static public String ActivitiesJoinNow = "ActivitiesJoinNow";
    //ActivitiesPage
    static public String ActivitiesPage = "ActivitiesPage";
    //AR秀详情页面浏览
    static public String ShowDetailView = "ShowDetailView";
    //秀详情页浏览时长
    static public String ShowDetailDur = "ShowDetailDur";
    //ARPlay
    static public String ShowARPlay = "ShowARPlay";
    //showShare
    static public String ShowShare = "ShowShare";
    //ShowMomentsButton
    static public String ShowMomentsButton = "ShowMomentsButton";
    //ShowWechatButton
    static public String ShowWechatButton = "ShowWechatButton";
    //ShowWeiboButton
    static public String ShowWeiboButton = "ShowWeiboButton";
    //ShowQZoneButton
    static public String ShowQZoneButton = "ShowQZoneButton";
    //ShowQQfriendsButton
    static public String ShowQQfriendsButton = "ShowQQfriendsButton";
    //ShowShareType
    static public String ShowShareType = "ShowShareType";
    //EffectsClickButton
    static public String EffectsClickButton = "EffectsClickButton";
    //ARPlay
    static public String ARPlay = "ARPlay";
    // FavoriteButton
    static public String FavoriteButton = "FavoriteButton";
    // FavoriteSuccess
    static public String FavoriteSuccess = "FavoriteSuccess";
    //EffectsPage
    static public String EffectsPage = "EffectsPage";
    //ARCarLoadButtonA
    static public String ARCarLoadButtonA = "ARCarLoadButtonA";
    //ARCarRecButtonA
    static public String ARCarRecButtonA = "ARCarRecButtonA";
    //ARFastMoreButton
    static public String ARFastMoreButton = "ARFastMoreButton";
    //FeaturedPage
    static public String FeaturedPage = "FeaturedPage";
    //FollowShowPage
    static public String FollowShowPage = "FollowShowPage";
    /**
     * Final, like the block from AlbumShareButton onward, so assigning to it will not compile.
     */
    static public final String MeClickButton = "MeClickButton";

    //秀打开
    static public String ShowOpen = "ShowOpen";

    //拍视频按钮数据采集
    static public String recordVideoButton = "recordVideoButton";
   //VideoShareSuccess
    static public String VideoShareSuccess = "VideoShareSuccess ";
    //个人中心打开相册
    static public final String AlbumShareButton = "AlbumShareButton";
    //底部几个按钮点击事件
    static public final String BottomMenuClickButton = "BottomMenuClickButton";
    /**
     * label and menuName are lower-case keys mixed in among the capitalised event names.
     */
    static public final String label = "label";
    static public final String menuName = "menuName";
    /**
     * Each of the fields from MessageClickButton through ProfileUnfollow holds its own field name
     * as its value.
     */
    static public final String MessageClickButton = "MessageClickButton";
    static public final String MessagePage = "MessagePage";
    static public final String NewFansPage = "NewFansPage";
    static public final String LikeandSharePage = "LikeandSharePage";
    static public final String MyCommentsPage = "MyCommentsPage";
    static public final String click = "click";
    static public final String MyprofileButton = "MyprofileButton";
    static public final String ProfilePage = "ProfilePage";
    static public final String MeAlbumButton = "MeAlbumButton";
    /**
     * Following and unfollowing use two separate labels rather than one label with a flag.
     */
    static public final String ProfileFollow = "ProfileFollow";
    static public final String ProfileUnfollow = "ProfileUnfollow";

    static public final String ieid = "ieid";

    /**
     * The field name is upper-case but the value is camel-case loginType; compare against the
     * value, not the field name.
     */
    static public final String LOGIN_TYPE = "loginType";




}
