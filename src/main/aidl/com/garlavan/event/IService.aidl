package com.garlavan.event;

interface IService {
    void setUser(String uId);
    void stopCalorie();
    void startCalorie();
    int getFrequency();
    double getCalorie();
    double getDistance();
    void resetCalorie();
    void resetData(float sensitivity, int interval);
    void saveData();
    void saveData2();
}
