/*
 * Pairs a familyId with popWindowContent text; DeleteGroupMemberBean carries it as body.
 */
package com.jaltavel.baselibrary.bean

data class DeleteGroupMemberData(

		val familyId: Long,
		val popWindowContent : String
)
