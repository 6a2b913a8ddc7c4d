/*
 * Adds nothing to DeliveryActivity and hosts whichever fragment its intent names.
 */
package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

class CameraActivity : DeliveryActivity()
