/*
 * Holds the arguments of one head click and replays the click body when ClickAspect's around
 * advice proceeds through this closure.
 */
package unnamed;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import cn.garretix.sightplus.domain.search.SearchResultBean;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

// closure through which ClickAspect proceeds into SearchMoreFragment.handleHeadClick
public class HeadClickInvocation extends AroundClosure {
    public HeadClickInvocation(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order must match the array built in onHeadClick: fragment, view, bean, boxed
        // position, join point. Conversions.intValue unboxes slot 3 back to an int.
        SearchMoreFragment searchMoreFragment = (SearchMoreFragment) state[0];
        View view = (View) state[1];
        SearchResultBean.SearchBean bean = (SearchResultBean.SearchBean) state[2];
        int position = Conversions.intValue(state[3]);
        JoinPoint joinPoint = (JoinPoint) state[4];

        SearchMoreFragment.handleHeadClick(searchMoreFragment, view, bean, position, joinPoint);
        return null;
    }
}
