/*
 * Holds a user's profile fields, all as strings, and is Serializable, so it can be stored and
 * restored whole. Seventeen of the setters return this so calls can chain, for example new
 * UserBean().setUserid(id).setPhone(p); setUlogo and setRname return void, so they must end a
 * chain or stand alone. Fields are protected, so subclasses such as UserInfo inherit direct access
 * to them.
 */
package com.zendenor.app.models;

import java.io.Serializable;

public class UserBean implements Serializable {

	/**
	 * Fixed serial version id, so copies serialized before a compatible change to the fields still
	 * deserialize.
	 */
	private static final long serialVersionUID = -3936771090269380558L;
	/**
	 * Every field starts as null; UserInfo treats a null or empty userid as not logged in.
	 */
	protected String userid;
    protected String phone;
    protected String username;
    protected String iscompany;
    protected String chatpass;
    protected String face;
    protected String level;
    protected String city;
    protected String address;
    protected String contactPhone;
    protected String contactMobile;
    protected String email;
    protected String cityId;
    protected String invite;
    protected String cdcard;
    /**
     * selectCity and selectCityId are stored apart from city and cityId, so a chosen city can
     * differ from the profile city.
     */
    protected String selectCity;
    protected String selectCityId;
    protected String rname;
    protected String ulogo;
    
   

	public String getUlogo() {
		return ulogo;
	}

	/**
	 * Returns void, unlike most setters in this class, so it cannot be used inside a chain.
	 */
	public void setUlogo(String ulogo) {
		this.ulogo = ulogo;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getCityId() {
        return cityId;
    }

    /**
     * Returns this same instance rather than a copy, so a chain of calls changes one object.
     */
    public UserBean setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getCity() {
        return city;
    }

    public UserBean setCity(String city) {
        this.city = city;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public UserBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public UserBean setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
        return this;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public UserBean setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public UserBean setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public UserBean setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public UserBean setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public UserBean setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getIscompany() {
        return iscompany;
    }

    public UserBean setIscompany(String iscompany) {
        this.iscompany = iscompany;
        return this;
    }

    public String getChatpass() {
        return chatpass;
    }

    public UserBean setChatpass(String chatpass) {
        this.chatpass = chatpass;
        return this;
    }

    public String getFace() {
        return face;
    }

    public UserBean setFace(String face) {
        this.face = face;
        return this;
    }

    public String getLevel() {
        return level;
    }

    public UserBean setLevel(String level) {
        this.level = level;
        return this;
    }
    
    

    public String getSelectCity() {
		return selectCity;
	}

	public UserBean setSelectCity(String selectCity) {
		this.selectCity = selectCity;
		return this;
	}

	public String getSelectCityId() {
		return selectCityId;
	}

	public UserBean setSelectCityId(String selectCityId) {
		this.selectCityId = selectCityId;
		return this;
	}

	public String getCdcard() {
        return cdcard;
    }

    public UserBean setCdcard(String cdcard) {
        this.cdcard = cdcard;
        return this;
    }

    public String getInvite() {
        return invite;
    }

    public UserBean setInvite(String invite) {
        this.invite = invite;
        return this;
    }

    /**
     * Prints userid through level, then invite, cdcard, selectCity and selectCityId; city, cityId,
     * address, both contact fields, email, rname and ulogo are not included.
     */
    @Override
    public String toString() {
        return "UserBean [userid=" + userid + ", phone=" + phone + ", username=" + username + ", iscompany=" + iscompany
                + ", chatpass=" + chatpass + ", face=" + face + ", level=" + level + ", invite=" + invite + ", cdcard="
                + cdcard + ", selectCity=" + selectCity + ", selectCityId=" + selectCityId + "]";
    }
}
