/*
 * A ViewModel that keeps the Application given at construction as a public property.
 */
package androidx.lifecycle

import android.app.Application

open class a_2 public constructor(public val application: Application): ViewModel()
