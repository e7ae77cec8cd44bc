package com.obsatro.ttgofleet.authsdk;

parcelable PartnerInfo;
