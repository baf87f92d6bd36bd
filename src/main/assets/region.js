[
  {"name": "North Province", "code": 110000, "sub": [
    {"name": "Maple City", "code": 110100, "sub": [
      {"name": "East District", "code": 110101},
      {"name": "West District", "code": 110102},
      {"name": "Lake County", "code": 110103}
    ]},
    {"name": "Pine City", "code": 110200, "sub": [
      {"name": "Old Town", "code": 110201},
      {"name": "Hill County", "code": 110202}
    ]}
  ]},
  {"name": "River Province", "code": 120000, "sub": [
    {"name": "Bridge City", "code": 120100, "sub": [
      {"name": "Harbour District", "code": 120101},
      {"name": "Market District", "code": 120102}
    ]},
    {"name": "Willow City", "code": 120200, "sub": [
      {"name": "Mill County", "code": 120201},
      {"name": "Reed County", "code": 120202},
      {"name": "Stone County", "code": 120203}
    ]}
  ]},
  {"name": "South Province", "code": 130000, "sub": [
    {"name": "Palm City", "code": 130100, "sub": [
      {"name": "Bay District", "code": 130101},
      {"name": "Garden District", "code": 130102}
    ]},
    {"name": "Sand City", "code": 130200, "sub": [
      {"name": "Dune County", "code": 130201},
      {"name": "Oasis County", "code": 130202}
    ]}
  ]}
]
