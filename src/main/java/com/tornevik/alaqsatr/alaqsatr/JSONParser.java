package com.tornevik.alaqsatr.alaqsatr;

/** Held by the detail screens; their requests go through AsyncHttpClient. */
public class JSONParser {
}
