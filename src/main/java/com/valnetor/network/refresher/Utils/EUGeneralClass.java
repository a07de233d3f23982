package com.valnetor.network.refresher.Utils;

/**
 * The splash screens' name for the app's helper methods, which live in ConstantMethod.
 */
public class EUGeneralClass extends ConstantMethod {
}
