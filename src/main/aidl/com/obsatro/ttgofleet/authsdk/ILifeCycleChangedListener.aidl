package com.obsatro.ttgofleet.authsdk;

interface ILifeCycleChangedListener {
    void onLifeCycleChanged(int state);
}
