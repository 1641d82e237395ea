[
{
"cn": "阿根廷",
"en": "Argentina",
"code": "AR"
},
{
"cn": "澳大利亚",
"en": "Australia",
"code": "AU"
},
{
"cn": "奥地利",
"en": "Austria",
"code": "AT"
},
{
"cn": "比利时",
"en": "Belgium",
"code": "BE"
},
{
"cn": "巴西",
"en": "Brazil",
"code": "BR"
},
{
"cn": "加拿大",
"en": "Canada",
"code": "CA"
},
{
"cn": "智利",
"en": "Chile",
"code": "CL"
},
{
"cn": "中国",
"en": "China",
"code": "CN"
},
{
"cn": "哥伦比亚",
"en": "Colombia",
"code": "CO"
},
{
"cn": "捷克",
"en": "Czech Republic",
"code": "CZ"
},
{
"cn": "丹麦",
"en": "Denmark",
"code": "DK"
},
{
"cn": "埃及",
"en": "Egypt",
"code": "EG"
},
{
"cn": "芬兰",
"en": "Finland",
"code": "FI"
},
{
"cn": "法国",
"en": "France",
"code": "FR"
},
{
"cn": "德国",
"en": "Germany",
"code": "DE"
},
{
"cn": "希腊",
"en": "Greece",
"code": "GR"
},
{
"cn": "匈牙利",
"en": "Hungary",
"code": "HU"
},
{
"cn": "印度",
"en": "India",
"code": "IN"
},
{
"cn": "印度尼西亚",
"en": "Indonesia",
"code": "ID"
},
{
"cn": "爱尔兰",
"en": "Ireland",
"code": "IE"
},
{
"cn": "以色列",
"en": "Israel",
"code": "IL"
},
{
"cn": "意大利",
"en": "Italy",
"code": "IT"
},
{
"cn": "日本",
"en": "Japan",
"code": "JP"
},
{
"cn": "哈萨克斯坦",
"en": "Kazakhstan",
"code": "KZ"
},
{
"cn": "肯尼亚",
"en": "Kenya",
"code": "KE"
},
{
"cn": "马来西亚",
"en": "Malaysia",
"code": "MY"
},
{
"cn": "墨西哥",
"en": "Mexico",
"code": "MX"
},
{
"cn": "摩洛哥",
"en": "Morocco",
"code": "MA"
},
{
"cn": "荷兰",
"en": "Netherlands",
"code": "NL"
},
{
"cn": "新西兰",
"en": "New Zealand",
"code": "NZ"
},
{
"cn": "尼日利亚",
"en": "Nigeria",
"code": "NG"
},
{
"cn": "挪威",
"en": "Norway",
"code": "NO"
},
{
"cn": "巴基斯坦",
"en": "Pakistan",
"code": "PK"
},
{
"cn": "秘鲁",
"en": "Peru",
"code": "PE"
},
{
"cn": "菲律宾",
"en": "Philippines",
"code": "PH"
},
{
"cn": "波兰",
"en": "Poland",
"code": "PL"
},
{
"cn": "葡萄牙",
"en": "Portugal",
"code": "PT"
},
{
"cn": "俄罗斯",
"en": "Russia",
"code": "RU"
},
{
"cn": "沙特阿拉伯",
"en": "Saudi Arabia",
"code": "SA"
},
{
"cn": "新加坡",
"en": "Singapore",
"code": "SG"
},
{
"cn": "南非",
"en": "South Africa",
"code": "ZA"
},
{
"cn": "韩国",
"en": "South Korea",
"code": "KR"
},
{
"cn": "西班牙",
"en": "Spain",
"code": "ES"
},
{
"cn": "瑞典",
"en": "Sweden",
"code": "SE"
},
{
"cn": "瑞士",
"en": "Switzerland",
"code": "CH"
},
{
"cn": "泰国",
"en": "Thailand",
"code": "TH"
},
{
"cn": "土耳其",
"en": "Turkey",
"code": "TR"
},
{
"cn": "乌克兰",
"en": "Ukraine",
"code": "UA"
},
{
"cn": "阿联酋",
"en": "United Arab Emirates",
"code": "AE"
},
{
"cn": "英国",
"en": "United Kingdom",
"code": "GB"
},
{
"cn": "美国",
"en": "United States",
"code": "US"
},
{
"cn": "乌兹别克斯坦",
"en": "Uzbekistan",
"code": "UZ"
},
{
"cn": "越南",
"en": "Vietnam",
"code": "VN"
}
]