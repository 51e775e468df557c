package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.search.SearchResultBean;
import org.aspectj.lang.JoinPoint;

public class HeadActionInvoker extends awo {
    public HeadActionInvoker(Object[] parameterArray) {
        super(parameterArray);
    }

    @Override
    public Object a(Object[] objs) {
        Object[] parameters = a_5;
        HeadActionHandler.handleVideoHeadClick((HeadActionHandler) parameters[0],
                (View) parameters[1], (SearchResultBean.SearchBean) parameters[2],
                awp.a(parameters[3]), awp.a(parameters[4]),
                (JoinPoint) parameters[5]);
        return null;
    }
}
