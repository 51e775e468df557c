/*
 * Around-closure that onUserClick hands to the aspect; when run, it ignores its argument and calls
 * MoreUserFragment.openUserProfile with state read in the order onUserClick packs it: fragment,
 * view, bean, boxed position, join point.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.search.SearchResultBean;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemHeadClickInvoker extends AroundClosure {
    public ItemHeadClickInvoker(Object[] parameterArray) {
        super(parameterArray);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] parameters = state;
        MoreUserFragment.openUserProfile((MoreUserFragment) parameters[0],
                (View) parameters[1],
                (SearchResultBean.SearchBean) parameters[2],
                Conversions.intValue(parameters[3]),
                (JoinPoint) parameters[4]);
        return null;
    }
}
