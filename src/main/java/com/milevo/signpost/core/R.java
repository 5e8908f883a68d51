package com.milevo.signpost.core;

public final class R {

}
