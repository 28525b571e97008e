/*
 * Empty marker interface with no methods; DismissClickListener declares a field of this type.
 */
package com.cyvotia.app428557.util;

public interface Dismissable
{
}
