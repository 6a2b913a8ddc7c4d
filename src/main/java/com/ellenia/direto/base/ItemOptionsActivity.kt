/*
 * Behaves as DeliveryActivity under its own class, used for item intents.
 */
package com.ellenia.direto.base

class ItemOptionsActivity : DeliveryActivity()
