package com.obsatro.ttgofleet.authsdk;

parcelable Configuration;
