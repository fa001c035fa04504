// Stand-in for the QQ SDK (com.tencent.tauth): the error type of IUiListener.onError. The
// stand-in never fails, so it is a type only.
package com.tencent.tauth;

public class UiError {
}
