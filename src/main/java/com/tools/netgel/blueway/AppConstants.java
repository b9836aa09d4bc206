/*
 * Declares an empty final class with no fields or methods.
 */
package com.tools.netgel.blueway;

public final class AppConstants 
{
}
