// Stand-in for the iFlytek speech SDK's recognition result (com.iflytek.cloud.RecognizerResult),
// which no registry serves; only the type is used.
package com.iflytek.cloud;

public class RecognizerResult {
}
