/*
 * Holds the response returned after a feed is added: an errorCode and a ResultBean with the new
 * id, a share title, description and URL, and a nested ShareBean of per-platform share texts.
 * Fields are private behind plain getters and setters. The static buildShareBean copies the ten
 * ShareBean strings into a new ArInfo.Share, which turns this response's share data into that
 * other type. It reads only the bean passed in, not the result's own share field.
 */
package cn.garretix.sightplus.domain.newfeed;

import cn.garretix.sightplus.ResponseModel.ArInfo;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class FeedAddedResponse extends BaseModel {

    private String errorCode;
    /**
     * Null until setResult is called or the field is filled by other means; getResult returns it
     * as is.
     */
    private ResultBean result;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing FeedAddedResponse, unlike the inner
     * beans of the message responses.
     */
    public static class ResultBean extends BaseModel {

        private String id;
        private String shareTitle;
        private String shareDesc;
        private String shareUrl;
        /**
         * Null until setShare stores a reference; getShare hands back that same reference.
         */
        private ShareBean share;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public ShareBean getShare() {
            return share;
        }


        /**
         * Passes each ShareBean getter's value to the like-named setter on a new ArInfo.Share,
         * covering all ten fields, and returns the new object. A field later added to ShareBean is
         * not carried over until a matching line is added here. A null bean throws
         * NullPointerException on the first getter call, while null fields inside the bean are
         * passed on as null. Example: a bean whose wechatFriendTitle is "13", as in the sample
         * below, yields a Share built with setWechatFriendTitle("13").
         */
        public static ArInfo.Share buildShareBean(ShareBean bean){
            ArInfo.Share share = new ArInfo.Share();
            share.setQqFriendDesc(bean.getQqFriendDesc());
            share.setQqFriendTitle(bean.getQqFriendTitle());
            share.setQqZoneDesc(bean.getQqZoneDesc());
            share.setQqZoneTitle(bean.getQqZoneTitle());
            share.setWechatFriendDesc(bean.getWechatFriendDesc());
            share.setWechatFriendTitle(bean.getWechatFriendTitle());
            share.setWechatFriendMomentsTitle(bean.getWechatFriendMomentsTitle());
            share.setWeiboTitle1(bean.getWeiboTitle1());
            share.setWeiboTitle2(bean.getWeiboTitle2());
            share.setWeiboTitle3(bean.getWeiboTitle3());
            return share;
        }

        /**
         * buildShareBean does not read this field, so callers must pass getShare() to it
         * explicitly.
         */
        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * Ten per-platform share strings, each with a plain getter and setter and no default, so
         * any value never set stays null.
         */
        public static class ShareBean extends BaseModel {
            /**
             * wechatFriendTitle : 13
             * wechatFriendDesc : 13
             * wechatFriendMomentsTitle : 13
             * qqFriendTitle : 13
             * qqFriendDesc : 13
             * qqZoneTitle : 13
             * qqZoneDesc : 13
             * weiboTitle1 : 13
             * weiboTitle2 : 13
             * weiboTitle3 : 13
             */

            private String wechatFriendTitle;
            private String wechatFriendDesc;
            private String wechatFriendMomentsTitle;
            private String qqFriendTitle;
            private String qqFriendDesc;
            private String qqZoneTitle;
            private String qqZoneDesc;
            private String weiboTitle1;
            private String weiboTitle2;
            private String weiboTitle3;

            public String getWechatFriendTitle() {
                return wechatFriendTitle;
            }

            public void setWechatFriendTitle(String wechatFriendTitle) {
                this.wechatFriendTitle = wechatFriendTitle;
            }

            public String getWechatFriendDesc() {
                return wechatFriendDesc;
            }

            public void setWechatFriendDesc(String wechatFriendDesc) {
                this.wechatFriendDesc = wechatFriendDesc;
            }

            public String getWechatFriendMomentsTitle() {
                return wechatFriendMomentsTitle;
            }

            public void setWechatFriendMomentsTitle(String wechatFriendMomentsTitle) {
                this.wechatFriendMomentsTitle = wechatFriendMomentsTitle;
            }

            public String getQqFriendTitle() {
                return qqFriendTitle;
            }

            public void setQqFriendTitle(String qqFriendTitle) {
                this.qqFriendTitle = qqFriendTitle;
            }

            public String getQqFriendDesc() {
                return qqFriendDesc;
            }

            public void setQqFriendDesc(String qqFriendDesc) {
                this.qqFriendDesc = qqFriendDesc;
            }

            public String getQqZoneTitle() {
                return qqZoneTitle;
            }

            public void setQqZoneTitle(String qqZoneTitle) {
                this.qqZoneTitle = qqZoneTitle;
            }

            public String getQqZoneDesc() {
                return qqZoneDesc;
            }

            public void setQqZoneDesc(String qqZoneDesc) {
                this.qqZoneDesc = qqZoneDesc;
            }

            public String getWeiboTitle1() {
                return weiboTitle1;
            }

            public void setWeiboTitle1(String weiboTitle1) {
                this.weiboTitle1 = weiboTitle1;
            }

            public String getWeiboTitle2() {
                return weiboTitle2;
            }

            public void setWeiboTitle2(String weiboTitle2) {
                this.weiboTitle2 = weiboTitle2;
            }

            public String getWeiboTitle3() {
                return weiboTitle3;
            }

            public void setWeiboTitle3(String weiboTitle3) {
                this.weiboTitle3 = weiboTitle3;
            }
        }
    }
}
