package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.search.SearchResultBean;
import org.aspectj.lang.JoinPoint;

public class ItemHeadClickInvoker extends awo {
    public ItemHeadClickInvoker(Object[] parameterArray) {
        super(parameterArray);
    }

    @Override
    public Object a(Object[] objs) {
        Object[] parameters = a_5;
        MoreUserFragment.openUserProfile((MoreUserFragment) parameters[0],
                (View) parameters[1],
                (SearchResultBean.SearchBean) parameters[2],
                awp.a(parameters[3]),
                (JoinPoint) parameters[4]);
        return null;
    }
}
