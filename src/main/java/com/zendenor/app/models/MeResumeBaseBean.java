package com.zendenor.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * The whole resume (cmd 601); the same keys go back in cmd 603.
 */
public class MeResumeBaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	private String age;
	private String tall;
	private String school;
	private String profess;
	private String phone;
	private String email;
	private String address;
	private String workplace;
	private String introduce;
	private String experience;
	private String idcard;
	private String star1;
	private String star2;
	private String star3;
	private String pnums;
	private List<UserImageBean> face;
	private List<UserImageBean> works;
	private List<PartTimeJobGridBean> workrequest;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getTall() {
		return tall;
	}
	public void setTall(String tall) {
		this.tall = tall;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getProfess() {
		return profess;
	}
	public void setProfess(String profess) {
		this.profess = profess;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWorkplace() {
		return workplace;
	}
	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getStar1() {
		return star1;
	}
	public void setStar1(String star1) {
		this.star1 = star1;
	}
	public String getStar2() {
		return star2;
	}
	public void setStar2(String star2) {
		this.star2 = star2;
	}
	public String getStar3() {
		return star3;
	}
	public void setStar3(String star3) {
		this.star3 = star3;
	}
	public String getPnums() {
		return pnums;
	}
	public void setPnums(String pnums) {
		this.pnums = pnums;
	}
	public List<UserImageBean> getFace() {
		return face;
	}
	public void setFace(List<UserImageBean> face) {
		this.face = face;
	}
	public List<UserImageBean> getWorks() {
		return works;
	}
	public void setWorks(List<UserImageBean> works) {
		this.works = works;
	}
	public List<PartTimeJobGridBean> getWorkrequest() {
		return workrequest;
	}
	public void setWorkrequest(List<PartTimeJobGridBean> workrequest) {
		this.workrequest = workrequest;
	}
	@Override
	public String toString() {
		return "MeResumeBaseBean [name=" + name + ", sex=" + sex + ", phone=" + phone + ", face=" + face
				+ ", works=" + works + ", workrequest=" + workrequest + "]";
	}
}
