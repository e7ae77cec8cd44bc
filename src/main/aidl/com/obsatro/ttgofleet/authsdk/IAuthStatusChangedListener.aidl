package com.obsatro.ttgofleet.authsdk;

interface IAuthStatusChangedListener {
    void onAuthStatusChanged(int status);
}
