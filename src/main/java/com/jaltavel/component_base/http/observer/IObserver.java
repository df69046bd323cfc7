/*
 * Callbacks that receive a request's subscription handle, each result, its failure and completion.
 */
package com.jaltavel.component_base.http.observer;

import io.reactivex.disposables.Disposable;

public interface IObserver<T> {
    void next(T response);

    void error(Throwable e);

    void subscribe(Disposable disposable);

    void complete();
}
