package com.obsatro.ttgofleet.authsdk;

import com.obsatro.ttgofleet.authsdk.Configuration;
import com.obsatro.ttgofleet.authsdk.IAuthStatusChangedListener;
import com.obsatro.ttgofleet.authsdk.ILifeCycleChangedListener;
import com.obsatro.ttgofleet.authsdk.PartnerInfo;
import com.obsatro.ttgofleet.authsdk.Token;

interface IAuthService {
    int connect(IBinder client);
    int disconnect();
    boolean sendPartnerInfo(in PartnerInfo partnerInfo);
    int getVersion();
    boolean sendToken(in Token token);
    boolean sendConfiguration(in Configuration configuration);
    boolean requestUserLogin();
    void setAuthStatusChangedListener(IAuthStatusChangedListener listener);
    void removeAuthStatusChangedListener();
    void addLifecycleListener(ILifeCycleChangedListener listener);
}
