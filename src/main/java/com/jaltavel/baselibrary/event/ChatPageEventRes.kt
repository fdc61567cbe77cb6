package com.jaltavel.baselibrary.event

class ChatPageEventRes : ChatPageEventRsp()
