package com.vivo.minigamecenter.smartwin

import androidx.fragment.app.Fragment

/** The page of SmartWinTestActivity, a host for trying the smart window. */
class CommonParams : Fragment()
