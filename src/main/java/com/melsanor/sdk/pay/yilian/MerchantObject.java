/*
 * Empty serializable type with no fields or methods.
 */
package com.melsanor.sdk.pay.yilian;

import java.io.Serializable;

public class MerchantObject implements Serializable {
}
