/*
 * Every touch event goes through manejar, whether RecyclerView offers it for interception or sends
 * it to onTouchEvent once the gesture has been claimed. ACTION_DOWN records the row, its adapter
 * position and the start point. ACTION_MOVE decides whether the gesture is a drag and moves the
 * row. ACTION_UP or ACTION_CANCEL puts the row back and, after a wide enough drag, calls the
 * listener. The fields hold this state for one gesture at a time.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a row of a RecyclerView be swiped sideways. A row dragged past a third of its width is
 * reported to the SwipeListener as dismissed to the left or to the right, and put back in place.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    public interface SwipeListener {
        boolean canSwipe(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView recyclerView;
    private final SwipeListener swipeListener;
    /**
     * Minimum travel in pixels, scaled to screen density, before a move counts as a drag.
     */
    private final int slop;

    private View fila;
    private int posicion;
    private float xInicial, yInicial;
    private boolean deslizando;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener swipeListener) {
        this.recyclerView = recyclerView;
        this.swipeListener = swipeListener;
        slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return manejar(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        manejar(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean manejar(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fila = recyclerView.findChildViewUnder(e.getX(), e.getY());
                posicion = fila == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(fila);
                // A row with no adapter position, or one that canSwipe refuses, leaves fila null,
                // so the rest of the gesture is ignored.
                if (posicion == RecyclerView.NO_POSITION || !swipeListener.canSwipe(posicion))
                    fila = null;
                xInicial = e.getX();
                yInicial = e.getY();
                deslizando = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (fila == null)
                    return false;
                float dx = e.getX() - xInicial;
                // A drag starts only when horizontal travel exceeds both the slop and the vertical
                // travel. With dx 20 and dy 25 the gesture stays a scroll. Once set, deslizando
                // stays true until the gesture ends.
                if (!deslizando && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - yInicial))
                    deslizando = true;
                if (deslizando)
                    fila.setTranslationX(dx);
                // Returning true from interception claims the gesture, so RecyclerView sends later
                // events to onTouchEvent, which ignores the result.
                return deslizando;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fila == null)
                    return false;
                // For example, a 300 pixel row needs more than 100 pixels of travel. A cancel
                // never dismisses.
                boolean descartada = deslizando && e.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(e.getX() - xInicial) > fila.getWidth() / 3f;
                // The row goes back before any callback, and clearing fila makes stray events
                // ignored until the next down.
                fila.setTranslationX(0);
                fila = null;
                if (descartada) {
                    // The direction comes from the release point compared with the start point.
                    if (e.getX() < xInicial)
                        swipeListener.onDismissedBySwipeLeft(recyclerView, new int[]{posicion});
                    else
                        swipeListener.onDismissedBySwipeRight(recyclerView, new int[]{posicion});
                }
                return descartada;
            default:
                return false;
        }
    }
}
