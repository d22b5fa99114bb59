/*
 * Exposes a SeekBar's change events as an observable that emits the bar's current state to each
 * new subscriber.
 */
package app.ui.widget

import android.widget.SeekBar
import androidx.annotation.CheckResult
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.widget.SeekBarChangeEvent
import com.jakewharton.rxbinding3.widget.changeEvents

@CheckResult
fun events(seekBar: SeekBar) : InitialValueObservable<SeekBarChangeEvent> = seekBar.changeEvents()
