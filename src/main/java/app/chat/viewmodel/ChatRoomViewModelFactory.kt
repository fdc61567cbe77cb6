/*
 * Builds a FamilyConversationViewModel from the stored key and id for any requested class, passing
 * an empty string when key is null.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.FamilyConversationViewModel

class ChatRoomViewModelFactory(
    private val key: String?,
    private val id: Long
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FamilyConversationViewModel(key.orEmpty(), id) as T
    }
}
