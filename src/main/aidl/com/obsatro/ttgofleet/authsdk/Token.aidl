package com.obsatro.ttgofleet.authsdk;

parcelable Token;
