"""Numeric resource ids the code writes as numbers, pinned (values/public.xml) to names.
Type ids: aapt1 takes each type's id from its public entries; the other types fill the gaps."""
# aapt1 wants attr as type 1 ("First type is not attr!"), so the code's 0x7f01 anim and 0x7f04 attr
# numbers cannot keep their values: the anim ones are written as R.anim names in the code.
TYPE_IDS = {'mipmap': 2, 'array': 3, 'attr': 4, 'color': 6, 'dimen': 7, 'drawable': 8, 'id': 10, 'layout': 13}
PINS = {
    # bitmaps the code decodes (BitmapFactory, "drawable://" image loader): PNG files
    ('mipmap', 'default_video_poster'): 2130837573, ('mipmap', 'default_female_round'): 2130837873,
    ('mipmap', 'default_male_round'): 2130838010, ('mipmap', 'send_wave_profile'): 2130838431,
    ('array', 'country_list_codes'): 2130903041,
    ('color', 'chip_text_selected'): 2131099803, ('color', 'chip_text'): 2131099804,
    ('dimen', 'chip_text_size'): 2131166726,
    ('drawable', 'chip_bg_selected'): 2131231558, ('drawable', 'chip_bg'): 2131231567,
    # Step1Activity
    ('id', 'age_ok_view'): 2131361920, ('id', 'dob_restored_view'): 2131362880,
    # DiscountCodeActivity (the names NewDiscountCodeActivity gives the same views)
    ('id', 'apply_btn'): 2131362016, ('id', 'apply_code_layout'): 2131362017, ('id', 'apply_code_txt'): 2131362018,
    ('id', 'back_arrow'): 2131362038, ('id', 'bg_view'): 2131362168, ('id', 'code_apply_btn'): 2131362378,
    ('id', 'discount_txt'): 2131362519, ('id', 'enter_code'): 2131362641, ('id', 'popup_view'): 2131363588,
    # LogoutOnlineActivity
    ('id', 'bg_close'): 2131362164, ('id', 'btn_logout'): 2131362169,
    # NewFlow* screens
    ('id', 'city_current_location'): 2131362352, ('id', 'city_search'): 2131362358,
    ('id', 'city_layout'): 2131362363, ('id', 'city_gps'): 2131362365,
    ('id', 'error_city'): 2131362667, ('id', 'error_email'): 2131362671, ('id', 'error_interests'): 2131362682,
    ('id', 'gender_female_layout'): 2131362819, ('id', 'gender_male_layout'): 2131362821,
    ('id', 'nf_email_suggest'): 2131362933, ('id', 'nf_dob_layout'): 2131362989, ('id', 'nf_email_layout'): 2131362990,
    ('id', 'options_m'): 2131362994, ('id', 'options_flow'): 2131363025, ('id', 'next_btn'): 2131363429,
    ('id', 'submit_interests'): 2131363864, ('id', 'verify_mobile_btn'): 2131363942,
    # TestLoginActivity
    ('id', 'login_pager'): 2131363144, ('id', 'login_tabs'): 2131363147,
    ('layout', 'activity_logout_online'): 2131558518,
    ('layout', 'activity_new_flow_city'): 2131558659, ('layout', 'activity_new_flow_dob'): 2131558660,
    ('layout', 'activity_new_flow_drinking'): 2131558661, ('layout', 'activity_new_flow_eating'): 2131558662,
    ('layout', 'activity_new_flow_education'): 2131558663, ('layout', 'activity_new_flow_email'): 2131558664,
    ('layout', 'activity_new_flow_gender'): 2131558665, ('layout', 'activity_new_flow_interests'): 2131558667,
    ('layout', 'activity_new_flow_mobile'): 2131558668, ('layout', 'activity_new_flow_name'): 2131558669,
    ('layout', 'activity_new_flow_password'): 2131558672, ('layout', 'activity_new_flow_profession'): 2131558673,
    ('layout', 'activity_new_flow_smoking'): 2131558674, ('layout', 'activity_test_login'): 2131558696,
    ('layout', 'discount_code'): 2131558786, ('layout', 'md_progress_dialog'): 2131558826,
    ('layout', 'photo_skip'): 2131558907,
}
# views a pinned layout needs that no findViewById names: layout -> [(id, type)]
PIN_LAYOUT_IDS = {}
