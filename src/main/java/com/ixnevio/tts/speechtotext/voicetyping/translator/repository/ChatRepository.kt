package com.ixnevio.tts.speechtotext.voicetyping.translator.repository

import dao.ChatDao

/** Where the conversation is stored: the chatHistory table of TranslationDataBase. */
class ChatRepository(val chatDao: ChatDao)
