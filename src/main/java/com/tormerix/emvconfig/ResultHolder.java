package com.tormerix.emvconfig;

/**
 * Holder of a transaction result kept by CardDetector.
 */
public class ResultHolder {
}
