/*
 * An Observable that marks itself as changed before every notifyObservers call, so each call
 * reaches all observers without a separate setChanged(); the no-argument form passes null as the
 * data.
 */
package com.qualatec.twschool.observable;

import java.util.Observable;

/**
 * 应用内被观察者的基类。外部直接调用 notifyObservers 即可通知到所有观察者：
 * 通知前先 setChanged()，否则 java.util.Observable 不会通知。
 */
public class AppObservable extends Observable {

    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }

    @Override
    public void notifyObservers(Object data) {
        synchronized (this) {
            setChanged();
        }
        // The superclass clears the changed flag after notifying, which is why it is set again on
        // every call.
        super.notifyObservers(data);
    }
}
