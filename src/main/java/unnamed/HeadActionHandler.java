/*
 * Receives the click callbacks of the grouped search result list for a SearchFragment and turns
 * them into navigation, login prompts, AR download requests or playback. It reads the fragment's
 * package-private activity, keyword, showItems and presenter, and writes selectedBean before any
 * request whose reply later plays that bean. Two callbacks are not handled inline. Each builds an
 * AspectJ join point from a static part prepared once at class load and hands an invoker closure
 * to AspectManager's around-click advice. The static handleVideoHeadClick and handleUserHeadClick
 * methods hold navigation bodies with a matching parameter list.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.miya.app.R;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

class HeadActionHandler implements SearchGroupAdapter.GroupActionListener {

    /**
     * Static join point descriptions built once in initStaticParts: the first is used by
     * onItemChildViewClick and the second by onItemViewClick.
     */
    private static JoinPoint.StaticPart videoHeadClickPart;
    private static JoinPoint.StaticPart userHeadClickPart;

    /**
     * Owning fragment; these callbacks read its package-private fields and write selectedBean.
     */
    final SearchFragment fragment;

    static {
        // Runs once when the class loads, so both static parts exist before any click builds a
        // join point.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchFragment.java", HeadActionHandler.class);
        videoHeadClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onVideoHeadClick", "cn.garretix.sightplus.domain.search.SearchFragment$2",
                "android.view.View:cn.garretix.sightplus.domain.search.SearchResultBean$SearchBean:int:int",
                "view:searchBean:groupPosition:childPosition", "", "void"), 228);
        userHeadClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onUserHeadClick", "cn.garretix.sightplus.domain.search.SearchFragment$2",
                "android.view.View:cn.garretix.sightplus.domain.search.SearchResultBean$SearchBean:int:int",
                "view:user:groupPosition:childPosition", "", "void"), 261);
    }

    HeadActionHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(int groupPosition) {
        // The cast requires the host activity to be an AppCompatActivity.
        NavigateUtils.navigateToSearchMoreFragment((AppCompatActivity) fragment.activity, fragment.keyword, 2);
    }

    // Woven join point: the click runs through the around advice of the aspect.
    @Override
    public void onItemChildViewClick(View view, SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition) {
        try {
            // The join point records the four original arguments, boxed, for the advice to
            // inspect.
            JoinPoint jp = Factory.makeJP(videoHeadClickPart, this, this,
                    new Object[]{view, searchBean, Conversions.intObject(groupPosition), Conversions.intObject(childPosition)});
            AspectManager aspect = AspectManager.aspectOf();
            // The closure array holds this handler, the four arguments and the join point, in the
            // same order as the parameters of handleVideoHeadClick.
            Object[] args = {this, view, searchBean, Conversions.intObject(groupPosition), Conversions.intObject(childPosition), jp};
            aspect.aroundClick(new HeadActionInvoker(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws propagates unwrapped, including checked throwables that
            // the interface method does not declare.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onItemChildClick(SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition) {
        // showItems goes with childPosition, so the detail screen can page through the same show
        // results the list displays.
        fragment.baseHelper().hideSoftInput();
        NavigateUtils.navigateToShowDetail(fragment.getActivity(), searchBean.id, childPosition, fragment.showItems, fragment, "type_from_search_or_more");
    }

    @Override
    public void onItemClick(SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition) {
        // Stored before branching so that onDownNewArLoaded and onTargetStatusLoaded can later
        // play this bean; a null bean is stored as well.
        fragment.selectedBean = searchBean;
        // A bean with isNew "1" needs a logged-in user: a missing user or an empty token goes to
        // login, otherwise an AR download request is sent. Any other bean, including null, plays
        // at once.
        if (searchBean != null && searchBean.isNew.equals("1")) {
            SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
            if (user == null || user.getToken().length() <= 0) {
                //未登录
                NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
            } else {
                fragment.presenter.requestDownNewAr(user.getToken(), "", "ar", searchBean.ieId);
            }
        } else {
            // For a null bean, playback only logs that there is nothing to play, and it gets that
            // far only when the network is up.
            SearchFragment.startPlayOf(fragment, searchBean);
        }
    }

    // Woven join point: the click runs through the around advice of the aspect.
    @Override
    public void onItemViewClick(View view, SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition) {
        try {
            JoinPoint jp = Factory.makeJP(userHeadClickPart, this, this,
                    new Object[]{view, searchBean, Conversions.intObject(groupPosition), Conversions.intObject(childPosition)});
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, searchBean, Conversions.intObject(groupPosition), Conversions.intObject(childPosition), jp};
            aspect.aroundClick(new HeadActionAltInvoker(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onItemLongClick(SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition) {
        // Opens the more-users screen for the current keyword; the tapped bean and the positions
        // are ignored.
        NavigateUtils.navigateToMoreUserFragment((AppCompatActivity) fragment.activity, 3, fragment.keyword);
    }

    static final void handleVideoHeadClick(HeadActionHandler headActionHandler, View view, SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition, JoinPoint jp) {
        // Writing "0".equals keeps a null userId on the navigation branch instead of throwing.
        if ("0".equals(searchBean.userId)) {//用户 id 为零代表admin 无用户信息
            headActionHandler.fragment.baseHelper().showToast(headActionHandler.fragment.getString(R.string.he_has_no_profile));
        } else {
            // The sign argument is empty here, whereas handleUserHeadClick passes searchBean.sign.
            NavigateUtils.navigateToOtherPersonMain(headActionHandler.fragment.activity, searchBean.userId, searchBean.nickName,"",searchBean.bigAvatar);
        }
    }

    static final void handleUserHeadClick(HeadActionHandler headActionHandler, View view, SearchResultBean.SearchBean searchBean, int groupPosition, int childPosition, JoinPoint jp) {
        NavigateUtils.navigateToOtherPersonMain(headActionHandler.fragment.activity, searchBean.userId, searchBean.nickName, searchBean.sign, searchBean.bigAvatar);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
