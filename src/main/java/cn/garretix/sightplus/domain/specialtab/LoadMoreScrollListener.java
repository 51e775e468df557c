/*
 * Watches the fragment's RecyclerView and asks for the next page once the final adapter item sits
 * at the list's bottom edge. Each scroll callback builds a JoinPoint from a static descriptor and
 * passes it to a static advice method, which catches and logs any Throwable. The advice then calls
 * an Impl method that first runs the base OnScrollListener behaviour. The listener shares the
 * fragment's currentPage counter, raising it by one before each request, and reaches the
 * fragment's private request method through OtherTabFragment.requestPage.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.ArLog;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SafeAspectBinding;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Descriptors filled once by initJoinPoints in the static initializer and reused on every
     * callback; each call only adds its own target and arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart onScrolledJoinPoint;
    private static JoinPoint.StaticPart onScrollStateChangedJoinPoint;
    /**
     * The fragment whose currentPage, baseActivity and page request the bottom check uses.
     */
    final OtherTabFragment fragment;

    static {
        initJoinPoints();
    }

    LoadMoreScrollListener(OtherTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The ints are boxed into the join point and the advice unboxes them again with
        // Conversions.intValue, so the two conversions must stay paired.
        JoinPoint joinPoint = Factory.makeJP(onScrolledJoinPoint, this, this, new Object[]{recyclerView, Conversions.intObject(dx), Conversions.intObject(dy)});
        onScrolledAdvice(this, recyclerView, dx, dy, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        JoinPoint joinPoint = Factory.makeJP(onScrollStateChangedJoinPoint, this, this, recyclerView, Conversions.intObject(newState));
        onScrollStateChangedAdvice(this, recyclerView, newState, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OtherTabFragment.java", LoadMoreScrollListener.class);
        onScrolledJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onScrolled", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment$1", "android.support.v7.widget.RecyclerView:int:int", "recyclerView:dx:dy", "", "void"), 160);
        onScrollStateChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onScrollStateChanged", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment$1", "android.support.v7.widget.RecyclerView:int", "recyclerView:newState", "", "void"), 175);
    }

    /**
     * Any Throwable from the bottom check, such as a NullPointerException when no layout manager
     * is set, is written to the warning log and swallowed, so scrolling itself never fails; the
     * null return is discarded by onScrolled.
     */
    private static final Object onScrolledAdvice(LoadMoreScrollListener this_, RecyclerView recyclerView, int dx, int dy, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            Object[] args = proceedingJoinPoint.getArgs();
            onScrolledImpl(this_, (RecyclerView) args[0], Conversions.intValue(args[1]), Conversions.intValue(args[2]), proceedingJoinPoint);
        } catch (Throwable th) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(th));
        }
        return null;
    }

    // Loads the next page once the last item is shown at the bottom of the list
    private static final void onScrolledImpl(LoadMoreScrollListener this_, RecyclerView recyclerView, int dx, int dy, JoinPoint joinPoint) {
        this_.superOnScrolled(recyclerView, dx, dy);
        // Takes the last child in layout order, the lowest row attached to the layout manager; the
        // null check below skips the test when there is none.
        View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
        if (lastChild != null) {
            int bottom = lastChild.getBottom() + this_.fragment.baseActivity.getResources().getDimensionPixelOffset(R.dimen.size_01);
            int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
            int lastChildPosition = recyclerView.getLayoutManager().getPosition(lastChild);
            // The first test matches when the child's bottom plus the size_01 offset equals the
            // list's bottom inside its padding; ++bottom also accepts one pixel less, so 1199
            // against a recyclerBottom of 1200 passes on the second test. The child must also be
            // the adapter's final position, such as position 19 of 20 items.
            if ((bottom == recyclerBottom || ++bottom == recyclerBottom) && lastChildPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                // Raises the shared page before requesting it, so with currentPage 2 this asks for
                // page 3; the fragment lowers it again when that request fails.
                OtherTabFragment.requestPage(this_.fragment, ++this_.fragment.currentPage);
            }
        }
    }

    private static final Object onScrollStateChangedAdvice(LoadMoreScrollListener this_, RecyclerView recyclerView, int newState, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            Object[] args = proceedingJoinPoint.getArgs();
            onScrollStateChangedImpl(this_, (RecyclerView) args[0], Conversions.intValue(args[1]), proceedingJoinPoint);
        } catch (Throwable th) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(th));
        }
        return null;
    }

    private static final void onScrollStateChangedImpl(LoadMoreScrollListener this_, RecyclerView recyclerView, int newState, JoinPoint joinPoint) {
        this_.superOnScrollStateChanged(recyclerView, newState);
    }

    /**
     * Bridges that let the static Impl methods reach the superclass behaviour, which static code
     * cannot call through super.
     */
    private void superOnScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private void superOnScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
