/*
 * Loads a user's training history into LiveData, newest first. setUserId comes before getTraining,
 * since the load uses the stored id; each getTraining call reuses one LiveData holder and starts a
 * fresh load. A failed load publishes an empty list.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryModel extends ViewModel {
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private String userId;
    private MutableLiveData<List<Training>> training; //Список проведённых тренировок

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MutableLiveData<List<Training>> getTraining() {
        if (training == null) {
            training = new MutableLiveData<>();
        }

        loadTraining();

        return training;
    }

    //Загрузка истории тренировки
    private void loadTraining() {
        firestoreAppProvider.getTraining(userId)
                .subscribe(trainings -> {
                    List<Training> trainingLst = training.getValue();
                    //Если данные еще не были загружены или, если было обновление
                    if (trainingLst == null || trainingLst.size() != trainings.size()) {
                        // A result with the same count as the current list never reaches here:
                        // with 12 sessions stored and 12 received, the old list stays.
                        sortTraining(trainings);
                        training.setValue(trainings);
                    }
                }, throwable -> {
                    training.setValue(new ArrayList<>());
                });
    }

    private void sortTraining(List<Training> trainings) {
        // Putting t2 before t1 in Long.compare gives descending dataTime, so the latest session
        // comes first.
        Collections.sort(trainings,
                (t1, t2) -> Long.compare(t2.getDataTime(), t1.getDataTime()));
    }

    public String getUserId() {
        return userId;
    }
}
