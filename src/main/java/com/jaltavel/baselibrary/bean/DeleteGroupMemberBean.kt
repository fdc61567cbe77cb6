/*
 * Wraps a nullable DeleteGroupMemberData body; callers must null-check it first.
 */
package com.jaltavel.baselibrary.bean

data class DeleteGroupMemberBean(

		val body: DeleteGroupMemberData?
)
