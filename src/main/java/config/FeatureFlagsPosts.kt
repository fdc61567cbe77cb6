/*
 * Each extension passes exactly one UiStyle value to FeatureFlags.isAnyOf and returns its result,
 * so callers can test one style through a named method.
 */
package config

fun FeatureFlags.isUi12AltStyle(): Boolean = isAnyOf(UiStyle.UI_SPYL)
fun FeatureFlags.isPinkUi12Style(): Boolean = isAnyOf(UiStyle.UI_MEIAI)
fun FeatureFlags.isPinkUi12AltStyle(): Boolean = isAnyOf(UiStyle.UI_LXLLA)
fun FeatureFlags.isContactsVariant(): Boolean = isAnyOf(UiStyle.UI_MY)
fun FeatureFlags.isAddressBookVariant(): Boolean = isAnyOf(UiStyle.UI_AY)
fun FeatureFlags.isDirectoryVariant(): Boolean = isAnyOf(UiStyle.UI_YDD)
