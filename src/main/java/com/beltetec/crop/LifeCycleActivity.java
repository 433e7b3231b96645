/*
 * Abstract Activity base that forwards four lifecycle events (create, start, stop, destroy) to
 * registered listeners, each one after the matching superclass method has run. LifeCycleAdapter
 * supplies empty bodies so a listener can override only the events it needs. Listeners are kept in
 * a list and called in the order they were added.
 */
package com.beltetec.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

abstract class LifeCycleActivity extends Activity {


    public interface LifeCycleListener{
        void onActivityCreated(LifeCycleActivity activity);
        void onActivityDestroyed(LifeCycleActivity activity);
        void onActivityStarted(LifeCycleActivity activity);
        void onActivityStopped(LifeCycleActivity activity);
    }

    public static class LifeCycleAdapter implements LifeCycleListener{
        @Override
        public void onActivityCreated(LifeCycleActivity activity) {

        }

        @Override
        public void onActivityDestroyed(LifeCycleActivity activity) {

        }

        @Override
        public void onActivityStarted(LifeCycleActivity activity) {

        }

        @Override
        public void onActivityStopped(LifeCycleActivity activity) {

        }
    }

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();

    public void addLifeCycleListener(LifeCycleListener listener){
        // contains compares with equals, so adding a listener that is already present does
        // nothing. Without this check, a second entry would receive every event twice.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeLifeCycleListener(LifeCycleListener listener){
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifeCycleListener l:listeners) {
            l.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener l:listeners) {
            l.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener l:listeners) {
            l.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener l:listeners) {
            l.onActivityStopped(this);
        }
    }



}
