/*
 * Adapts LiveData Boolean updates, treating null as false.
 */
package chat.media

import androidx.lifecycle.Observer

internal class GifCollectObserver(
    private val function: (Boolean) -> Unit
) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        function(value == true)
    }
}
