/*
 * Empty class with no fields or methods.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

public class InfoPersonaHelper {
}
