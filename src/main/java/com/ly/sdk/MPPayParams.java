package com.ly.sdk;

/** A purchase whose order comes from a base URL that the game gives (LYPlatform.startOrderAndPay). */
public class MPPayParams extends PayParams {
}
