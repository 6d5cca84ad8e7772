/*
 * Bridges TextWatcher callbacks into an RxJava stream. Only afterTextChanged emits, and the other
 * two callbacks do nothing.
 */
package com.example.rom_pc.autopushups.utils;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A TextWatcher whose observable emits the Editable after each change.
 */
public class RxTextWatcher implements TextWatcher {
    /**
     * A PublishSubject, so subscribers get only changes made after they subscribe, and nothing is
     * replayed.
     */
    private final PublishSubject<Editable> subject = PublishSubject.create();

    public static RxTextWatcher create() {
        return new RxTextWatcher();
    }

    public Observable<Editable> asObservable() {
        return subject;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emits the Editable itself, not a copy of its text. Read it when it arrives.
        subject.onNext(s);
    }
}
