// Stand-in for Anko Commons' toast helper (org.jetbrains.anko), which no registry serves.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
