package com.ellenia.direto.model.wrapper

/**
 * A customer detail the server needs before it takes an order: "name", "telephone", "document" or
 * "address".
 */
class MissingField(val name: String)
